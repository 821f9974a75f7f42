package app.ui.wave.dialog;

/**
 * The pay countdown's shared static state: seconds elapsed in the running 30-second countdown, and
 * whether the server has confirmed the payment (set by VipActivity's order query).
 */
public final class PaymentState {
    public static int elapsedSeconds;
    public static boolean paySuccess;

    private PaymentState() {
    }
}
