// Stand-in for the app's server (api.voiceapp.example/v2): users, SMS codes, login tokens, VIP orders, collections.
package voiceserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * Everything about people. A phone number becomes a user at its first SMS login; each login gives a new token
 * (sent back by the app in the Authorization header). Dates are UTC in the form the app parses,
 * {@code yyyy-MM-dd'T'HH:mm:ss}. VIP comes only from a paid order, and only {@link #markPaid} pays one: the
 * server cannot take money.
 */
public class Accounts {
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** The WeChat app id and signing key the server puts into pay_info (a made-up merchant). */
    static final String WX_APP_ID = "wx5e1c7a9d3b2f4a60";
    private static final String WX_PARTNER_ID = "1600000001";
    private static final String WX_KEY = "voiceserver-merchant-key";

    public class User {
        public final int id;
        public final String phone;
        public final LocalDateTime createdAt;
        /** Null until an order is paid. */
        LocalDateTime expireAt;
        /** The level (1 month, 2 year, 3 lifetime) of the latest paid order, 0 if none. */
        int identity;
        final LinkedHashSet<Integer> collection = new LinkedHashSet<>();

        User(int id, String phone, LocalDateTime createdAt) {
            this.id = id;
            this.phone = phone;
            this.createdAt = createdAt;
        }

        public synchronized LocalDateTime expireAt() {
            return expireAt;
        }

        public synchronized boolean isVip() {
            return expireAt != null && expireAt.isAfter(now());
        }

        /** GET user/info's data (UserBean). */
        public synchronized Map<String, Object> toJson() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", id);
            m.put("phone", phone);
            m.put("expire_at", expireAt == null ? null : DATE.format(expireAt));
            m.put("created_at", DATE.format(createdAt));
            m.put("identity", identity);
            m.put("is_expire", !isVip());
            m.put("cid", "cid" + id);
            return m;
        }
    }

    public static class Level {
        public final int identity;
        public final double currentPrice;
        public final double originalPrice;
        public final String desc;
        public final String level;

        Level(int identity, double currentPrice, double originalPrice, String desc, String level) {
            this.identity = identity;
            this.currentPrice = currentPrice;
            this.originalPrice = originalPrice;
            this.desc = desc;
            this.level = level;
        }

        Map<String, Object> toJson() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("identity", identity);
            m.put("current_price", currentPrice);
            m.put("original_price", originalPrice);
            m.put("desc", desc);
            m.put("level", level);
            return m;
        }

        LocalDateTime extend(LocalDateTime from) {
            switch (identity) {
                case 1: return from.plusMonths(1);
                case 2: return from.plusYears(1);
                default: return from.plusYears(100);
            }
        }
    }

    public class Order {
        public final String orderNo;
        public final int userId;
        public final Level level;
        private boolean paid;

        Order(String orderNo, int userId, Level level) {
            this.orderNo = orderNo;
            this.userId = userId;
            this.level = level;
        }

        public synchronized boolean isPaid() {
            return paid;
        }
    }

    private final Clock clock;
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger nextUserId = new AtomicInteger(1001);
    private final AtomicInteger nextOrder = new AtomicInteger(1);
    private final Map<String, User> usersByPhone = new ConcurrentHashMap<>();
    private final Map<String, User> usersByToken = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final List<Level> levels = new ArrayList<>();
    private final Catalog catalog;

    public Accounts(Catalog catalog, Clock clock) {
        this.catalog = catalog;
        this.clock = clock;
        levels.add(new Level(1, 19.9, 29.9, "月度会员", "月卡"));
        levels.add(new Level(2, 68.0, 128.0, "年度会员", "年卡"));
        levels.add(new Level(3, 98.0, 198.0, "永久会员", "永久卡"));
    }

    LocalDateTime now() {
        return LocalDateTime.now(clock.withZone(ZoneOffset.UTC)).withNano(0);
    }

    /** The user an Authorization header names, or null. */
    public User userForToken(String token) {
        return token == null || token.isEmpty() ? null : usersByToken.get(token.trim());
    }

    public User userForPhone(String phone) {
        return usersByPhone.get(phone);
    }

    /** The code most recently sent to a phone and not yet used, or null. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    // ---- endpoints ----

    /** POST sms/code {phone}: makes a 6-digit code and logs it (no SMS can be sent from here). */
    public Object sendSmsCode(ApiRequest r) {
        String phone = r.requireString("phone").trim();
        if (!PHONE.matcher(phone).matches()) {
            throw ApiException.badRequest("手机号格式错误");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        VoiceServer.log("SMS code for " + phone + ": " + code);
        return null;
    }

    /** POST user/login-sms {phone, code}: {phone, token}; the first login makes the user. */
    public Map<String, Object> loginSms(ApiRequest r) {
        String phone = r.requireString("phone").trim();
        String code = r.requireString("code").trim();
        String expected = smsCodes.get(phone);
        if (expected == null || !expected.equals(code)) {
            throw ApiException.badRequest("验证码错误");
        }
        smsCodes.remove(phone, expected);
        User user = usersByPhone.computeIfAbsent(phone, p -> new User(nextUserId.getAndIncrement(), p, now()));
        String token = hex(16);
        usersByToken.put(token, user);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("phone", phone);
        m.put("token", token);
        return m;
    }

    /** GET ali/token: a speech-service token valid for a day, {id, expire_time (epoch seconds)}. */
    public Map<String, Object> aliToken(ApiRequest r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", hex(16));
        m.put("expire_time", now().plusDays(1).toEpochSecond(ZoneOffset.UTC));
        return m;
    }

    /** GET common/level: the VIP levels and prices. */
    public List<Map<String, Object>> levels(ApiRequest r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Level l : levels) {
            out.add(l.toJson());
        }
        return out;
    }

    /** POST wx/pay {identity}: a new unpaid order and the WeChat pay request for it. */
    public Map<String, Object> createPay(ApiRequest r) {
        User user = r.requireUser();
        int identity = r.requireInt("identity");
        Level level = levels.stream().filter(l -> l.identity == identity).findFirst()
            .orElseThrow(() -> ApiException.badRequest("会员类型错误"));
        String orderNo = "VO" + DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(now())
            + String.format("%04d", nextOrder.getAndIncrement());
        orders.put(orderNo, new Order(orderNo, user.id, level));

        Map<String, String> pay = new TreeMap<>();
        pay.put("appid", WX_APP_ID);
        pay.put("partnerid", WX_PARTNER_ID);
        pay.put("prepayid", "wx" + hex(14));
        pay.put("package", "Sign=WXPay");
        pay.put("noncestr", hex(16));
        pay.put("timestamp", String.valueOf(now().toEpochSecond(ZoneOffset.UTC)));
        pay.put("sign", wxSign(pay));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("identity", identity);
        m.put("order_no", orderNo);
        m.put("pay_info", pay);
        return m;
    }

    /** POST wx/check_order {identity, order_no}: {is_ok, user}; is_ok only once the order was paid. */
    public Map<String, Object> checkOrder(ApiRequest r) {
        User user = r.requireUser();
        String orderNo = r.requireString("order_no");
        Order order = orders.get(orderNo);
        if (order == null || order.userId != user.id) {
            throw ApiException.notFound("订单不存在");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("is_ok", order.isPaid());
        m.put("user", user.toJson());
        return m;
    }

    /** POST voice/collect/add {id} (the clip; mp3_id is read too): adds the clip to the user's collection. */
    public Object addCollect(ApiRequest r) {
        User user = r.requireUser();
        Catalog.Clip clip = collectedClip(r);
        synchronized (user) {
            user.collection.add(clip.id);
        }
        return null;
    }

    /** POST voice/collect/cancel {id}: removes the clip from the collection. */
    public Object cancelCollect(ApiRequest r) {
        User user = r.requireUser();
        Catalog.Clip clip = collectedClip(r);
        synchronized (user) {
            user.collection.remove(clip.id);
        }
        return null;
    }

    /** GET voice/collect/list: {list:[clip], total}, newest last. */
    public Map<String, Object> collectList(ApiRequest r) {
        User user = r.requireUser();
        List<Catalog.Clip> clips = new ArrayList<>();
        synchronized (user) {
            for (int id : user.collection) {
                clips.add(catalog.clip(id));
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", Catalog.clipJson(clips));
        m.put("total", clips.size());
        return m;
    }

    private Catalog.Clip collectedClip(ApiRequest r) {
        int id = r.has("id") ? r.integer("id", 0) : r.requireInt("mp3_id");
        Catalog.Clip clip = catalog.clip(id);
        if (clip == null) {
            throw ApiException.notFound("语音不存在");
        }
        return clip;
    }

    // ---- for tests ----

    /** The orders made so far, oldest first. */
    public List<Order> orders() {
        List<Order> out = new ArrayList<>(orders.values());
        out.sort((a, b) -> a.orderNo.compareTo(b.orderNo));
        return out;
    }

    /**
     * Marks an order paid, as WeChat's payment notice would, and extends its user's VIP time from the later of
     * now and the current expiry. Only tests call this.
     */
    public void markPaid(String orderNo) {
        Order order = orders.get(orderNo);
        if (order == null) {
            throw new IllegalArgumentException("no order " + orderNo);
        }
        synchronized (order) {
            if (order.paid) {
                return;
            }
            order.paid = true;
        }
        User user = usersByPhone.values().stream().filter(u -> u.id == order.userId).findFirst().orElseThrow();
        synchronized (user) {
            LocalDateTime from = user.expireAt != null && user.expireAt.isAfter(now()) ? user.expireAt : now();
            user.expireAt = order.level.extend(from);
            user.identity = order.level.identity;
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** WeChat's app-pay signature: MD5 of the sorted key=value pairs plus the merchant key, upper case. */
    private static String wxSign(Map<String, String> sorted) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("key=").append(WX_KEY);
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte x : d) {
                hex.append(String.format("%02X", x));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
