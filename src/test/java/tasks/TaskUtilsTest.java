package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class TaskUtilsTest {
    @Test
    public void firstOfTakesTheTaskThatFinishesFirst() {
        TaskCompletionSource<String> slow = new TaskCompletionSource<>(new CancellationTokenSource().getToken());
        Task first = TaskUtils.firstOf(slow.getTask(), Tasks.forResult("fast"));
        slow.trySetResult("slow");
        assertTrue(first.isSuccessful());
        assertEquals("fast", first.getResult());
    }

    @Test
    public void serialExecutorRunsQueuedWorkInOrder() throws Exception {
        SerialExecutor serial = new SerialExecutor(Executors.newFixedThreadPool(4));
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            int n = i;
            serial.enqueue(() -> {
                synchronized (order) {
                    order.add(n);
                }
            });
        }
        CountDownLatch done = new CountDownLatch(1);
        serial.enqueue(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        serial.getExecutor().shutdown();
        assertEquals(20, order.size());
        for (int i = 0; i < 20; i++) {
            assertEquals(i, (int) order.get(i));
        }
    }
}
