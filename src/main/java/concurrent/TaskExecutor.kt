package concurrent

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

/**
 * Runs tasks handed to its executor.
 */
interface TaskExecutor {
    /**
     * Which thread runs a task is up to the executor behind it, not the caller's thread.
     */
    val executor: Executor
}

/**
 * A TaskExecutor backed by a thread pool.
 */
class ThreadPoolTaskExecutor(override val executor: ExecutorService) : TaskExecutor
