// Stand-in for the app's server (api.voiceapp.example/v2): an answer other than code 200.
package voiceserver;

/** Thrown by an endpoint to answer {"code":code,"msg":msg,"data":null} (still HTTP 200, as the app expects). */
public class ApiException extends RuntimeException {
    public final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public static ApiException notLoggedIn() {
        return new ApiException(405, "请先登录");
    }

    public static ApiException badRequest(String msg) {
        return new ApiException(400, msg);
    }

    public static ApiException notFound(String msg) {
        return new ApiException(404, msg);
    }
}
