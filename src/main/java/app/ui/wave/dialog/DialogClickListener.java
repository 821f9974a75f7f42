package app.ui.wave.dialog;

/**
 * What a two-button dialog reports: its confirm card (allRight) or its cancel card.
 */
public interface DialogClickListener {
    void allRight();

    void cancel();
}
