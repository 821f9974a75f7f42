/*
 * Holds a shared ExecutorService field and a static instance slot, neither of which is assigned
 * here.
 */
package app.audio;

import java.util.concurrent.ExecutorService;

/**
 * 线程池
 */
public class ExecutorManager {

    public ExecutorService executor;

    public static ExecutorManager instance;

    public ExecutorManager() {
        Runtime.getRuntime().availableProcessors();
    }

}
