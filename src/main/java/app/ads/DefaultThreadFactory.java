/*
 * Supplies threads by wrapping each Runnable in a new Thread with default name, priority and
 * daemon status.
 */
package app.ads;

import java.util.concurrent.ThreadFactory;

/**
 * 创建线程工厂类
 */
public class DefaultThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r);
    }
}
