// Stand-in for the app's server (api.voiceapp.example/v2): one request as an endpoint sees it.
package voiceserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/** The JSON body (empty object for GET) and the logged-in user, if any. */
public class ApiRequest {
    public final JsonObject body;
    /** The user whose token came in the Authorization header, or null. */
    public final Accounts.User user;

    public ApiRequest(JsonObject body, Accounts.User user) {
        this.body = body;
        this.user = user;
    }

    public Accounts.User requireUser() {
        if (user == null) {
            throw ApiException.notLoggedIn();
        }
        return user;
    }

    public boolean has(String name) {
        JsonElement e = body.get(name);
        return e != null && !e.isJsonNull();
    }

    /** A string field; numbers are given as their text. Missing or null: the default. */
    public String string(String name, String def) {
        JsonElement e = body.get(name);
        if (e == null || e.isJsonNull()) {
            return def;
        }
        if (!e.isJsonPrimitive()) {
            throw ApiException.badRequest("参数错误: " + name);
        }
        return e.getAsString();
    }

    public String requireString(String name) {
        String s = string(name, null);
        if (s == null || s.isEmpty()) {
            throw ApiException.badRequest("缺少参数: " + name);
        }
        return s;
    }

    /** An integer field, sent as a number or as numeric text (the app sends both). */
    public int integer(String name, int def) {
        JsonElement e = body.get(name);
        if (e == null || e.isJsonNull()) {
            return def;
        }
        try {
            JsonPrimitive p = e.getAsJsonPrimitive();
            return p.isNumber() ? p.getAsNumber().intValue() : (int) Double.parseDouble(p.getAsString().trim());
        } catch (RuntimeException ex) {
            throw ApiException.badRequest("参数错误: " + name);
        }
    }

    public int requireInt(String name) {
        if (!has(name)) {
            throw ApiException.badRequest("缺少参数: " + name);
        }
        return integer(name, 0);
    }
}
