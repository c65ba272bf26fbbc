package executor;

import java.util.concurrent.Executor;

/**
 * Handed in by the caller: where tracker state changes are delivered.
 */
public interface TaskExecutor {
    Executor getMainThreadExecutor();
}
