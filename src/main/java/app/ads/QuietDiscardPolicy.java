package app.ads;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * 线程reject的处理方式
 * 直接丢弃被拒绝的新任务，不抛出异常
 */
public class QuietDiscardPolicy extends ThreadPoolExecutor.DiscardPolicy {

}
