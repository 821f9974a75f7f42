package app.audio;

public class SingletonHolder {
    /**
     * volatile is needed for the double-checked locking below, so other threads never see a
     * half-built instance.
     */
    public static volatile SingletonHolder instance;

    public static SingletonHolder getInstance() {
        // First check to avoid a synchronized expense
        if (instance == null) {
            // Synchronize only during initialization
            synchronized (SingletonHolder.class) {
                // Second check in case multiple threads attempt initialization
                if (instance == null) {
                    instance = new SingletonHolder();
                }
            }
        }

        return instance;
    }
}
