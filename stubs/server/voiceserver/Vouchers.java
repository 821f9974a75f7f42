// Stand-in for the app's server (api.voiceapp.example/v2): the campaign's vouchers.
package voiceserver;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Vouchers by the cid of their user (the id the campaign pages know a user by, "cid" + user id). They are won on
 * the prize page, an H5 page of its own server, so here only {@link #grant} makes one.
 */
public class Vouchers {
    private final Accounts accounts;
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Map<String, List<Map<String, Object>>> byCid = new ConcurrentHashMap<>();

    public Vouchers(Accounts accounts) {
        this.accounts = accounts;
    }

    /** POST voucher/list {cid}: the cid's vouchers not yet expired, oldest first (none for an empty cid). */
    public List<Map<String, Object>> list(ApiRequest r) {
        String now = Accounts.DATE.format(accounts.now());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : byCid.getOrDefault(r.string("cid", ""), List.of())) {
            if (((String) v.get("expire_at")).compareTo(now) > 0) {
                out.add(v);
            }
        }
        return out;
    }

    /** Gives a cid a voucher, as a prize draw does: discount in tenths (8 = 8折), valid for some days. */
    public Map<String, Object> grant(String cid, String name, int discount, int days) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", nextId.getAndIncrement());
        v.put("name", name);
        v.put("discount", discount);
        LocalDateTime expire = accounts.now().plusDays(days);
        v.put("expire_at", Accounts.DATE.format(expire));
        byCid.computeIfAbsent(cid, c -> new CopyOnWriteArrayList<>()).add(v);
        return v;
    }
}
