// Stand-in server part: the inner answer {"status", "msg", "data"}.
package server;

public class Reply {
    public static final int OK = 1;
    /** exists / update / duplicate, as each caller reads it */
    public static final int EXISTS = 3;
    /** the request's token was replaced by a later login */
    public static final int LOGGED_ELSEWHERE = 303;
    public static final int REFUSED = 403;

    public final int status;
    public final String msg;
    /** JSON-able value (JSONObject, JSONArray, List, String, number); null is sent as "". */
    public final Object data;

    public Reply(int status, String msg, Object data) {
        this.status = status;
        this.msg = msg;
        this.data = data == null ? "" : data;
    }

    public static Reply ok(Object data) {
        return new Reply(OK, "成功", data);
    }

    public static Reply ok(String msg, Object data) {
        return new Reply(OK, msg, data);
    }

    public static Reply of(int status, String msg) {
        return new Reply(status, msg, "");
    }

    public static Reply of(int status, String msg, Object data) {
        return new Reply(status, msg, data);
    }
}
