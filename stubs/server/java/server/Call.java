// Stand-in server part: one decrypted request as a handler sees it.
package server;

import com.alibaba.fastjson.JSONObject;

public class Call {
    /** path relative to the server root, e.g. "api/login" */
    public final String path;
    /** the request JSON: the caller's params plus time, sign and (signed requests) token */
    public final JSONObject p;
    /** the owner of the request's token; null for a request without token */
    public final JSONObject user;
    public final Store store;
    private final String host;

    public Call(String path, JSONObject p, JSONObject user, Store store, String host) {
        this.path = path;
        this.p = p;
        this.user = user;
        this.store = store;
        this.host = host;
    }

    public boolean has(String key) {
        return p.get(key) != null;
    }

    public String str(String key) {
        Object v = p.get(key);
        return v == null ? null : v.toString();
    }

    public String str(String key, String def) {
        String v = str(key);
        return v == null ? def : v;
    }

    /** A number sent as JSON number or as text; 0 when absent or not a number. */
    public int num(String key) {
        return Store.toInt(p.get(key));
    }

    /** The first of the keys that is present, as an id (callers spell it userid, userId, ..._userid). */
    public int id(String... keys) {
        for (String k : keys) {
            if (has(k)) return num(k);
        }
        return 0;
    }

    /** The user named by the first present key, else the token's owner. */
    public JSONObject userOf(String... keys) {
        for (String k : keys) {
            if (has(k)) return store.user(num(k));
        }
        return user;
    }

    /** An absolute address on this server for a relative path (as the app reached it); absolute ones are kept. */
    public String absolute(String path) {
        if (path == null || path.isEmpty() || path.contains("://")) return path;
        return "http://" + host + "/" + path;
    }
}
