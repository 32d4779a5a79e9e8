/*
 * Helpers over the hmf Task API for work that must stay off the main thread. callAsync wraps a
 * callable run on an executor into a task, await reads an already finished task without waiting,
 * and BlockingListener lets a caller block on a latch until any completion callback fires.
 */
package task;

import android.os.Looper;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.d_2;
import com.huawei.hmf.tasks.f_2;
import com.huawei.hmf.tasks.g_2;
import com.huawei.hmf.tasks.i_2;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class TaskUtils {

    /**
     * Does not wait: any task that is not successful, unfinished ones included, yields an
     * ExecutionException wrapping getException().
     */
    public static <TResult> TResult await(Task<TResult> task) throws ExecutionException {
        if (task.isSuccessful()) {
            return task.getResult();
        }
        throw new ExecutionException(task.getException());
    }

    public static void checkNotMainThread(String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(msg);
        }
    }

    /**
     * A callable that throws and an executor that refuses the runnable are handled alike: the
     * exception goes to completionSource.c.
     */
    public final <TResult> Task<TResult> callAsync(Executor executor, final Callable<TResult> callable) {
        final i_2<TResult> completionSource = new i_2<>();
        try {
            executor.execute(new Runnable() {
                public final void run() {
                    try {
                        completionSource.d(callable.call());
                    } catch (Exception e) {
                        completionSource.c(e);
                    }
                }
            });
        } catch (Exception e) {
            completionSource.c(e);
        }
        return completionSource.b();
    }

    /**
     * Counts the latch down on any of the task's completion callbacks.
     */
    public static final class BlockingListener<TResult> implements d_2, f_2, g_2<TResult> {
        public final CountDownLatch latch;

        /**
         * The count of one means the first callback releases waiters; later callbacks have no
         * further effect.
         */
        public BlockingListener() {
            this.latch = new CountDownLatch(1);
        }

        @Override
        public final void a() {
            this.latch.countDown();
        }

        @Override
        public final void onFailure(Exception e) {
            this.latch.countDown();
        }

        @Override
        public final void onSuccess(TResult tResult) {
            this.latch.countDown();
        }
    }
}
