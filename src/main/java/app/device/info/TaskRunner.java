/*
 * Collectors that can create a background task. The executor constant is shared by all
 * implementers and runs tasks one at a time.
 */
package app.device.info;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public interface TaskRunner extends CacheableCollector {
    ExecutorService executor = Executors.newSingleThreadExecutor();

    RunnableTask createTask();
}
