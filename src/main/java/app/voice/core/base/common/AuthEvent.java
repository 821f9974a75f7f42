package app.voice.core.base.common;

/**
 * EventBus event of a WeChat authorisation: the request code (1000), the status (1 authorised, 2 denied or
 * cancelled, 3 failed) and the auth code on success, else the message.
 */
public class AuthEvent {
    public final int requestCode;
    public final int status;
    public final String message;

    public AuthEvent(int requestCode, int status, String message) {
        this.requestCode = requestCode;
        this.status = status;
        this.message = message;
    }
}
