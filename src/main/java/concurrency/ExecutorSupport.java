package concurrency;

/**
 * Hook run before the IPC client builds its scheduler; nothing needs preparing here.
 */
public final class ExecutorSupport {
    public static void prepare() {
    }
}
