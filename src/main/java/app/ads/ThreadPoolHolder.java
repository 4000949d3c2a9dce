/*
 * At class load, records the CPU count and doubles it for maxPoolSize, so 4 cores give 8; the
 * queue and executor fields start null.
 */
package app.ads;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;

public class ThreadPoolHolder {
    public static int cpuCount = 0;
    public static int maxPoolSize = 0;
    public static BlockingQueue<Runnable> workQueue;
    public static ExecutorService executor;

    static {
        cpuCount = Runtime.getRuntime().availableProcessors();
        maxPoolSize = cpuCount * 2;
    }
}
