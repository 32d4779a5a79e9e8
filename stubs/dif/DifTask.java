package dif;

import com.blankj.utilcode.util.ThreadUtils;

/**
 * Stand-in for the native differential engine's ephemeris task (not available here): the task
 * handle that Rtd cancels when the EP session stops.
 */
public final class DifTask {
    public static final DifTask INSTANCE = new DifTask();

    public ThreadUtils.Task<?> task;

    private DifTask() {
    }
}
