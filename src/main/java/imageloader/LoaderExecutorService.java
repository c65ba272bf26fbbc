/*
 * A fixed pool of three threads that never time out; extra tasks wait in an unbounded first-in,
 * first-out queue.
 */
package imageloader;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The loader's worker threads.
 */
public class LoaderExecutorService extends ThreadPoolExecutor {

    public LoaderExecutorService() {
        super(3, 3, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
    }
}
