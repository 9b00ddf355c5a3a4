package app.threading;

import android.os.Handler;
import android.os.Looper;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import java.util.concurrent.Executor;

/**
 * Runs each command on a handler chosen by mode; mode 0 posts through the wrapped task executor's
 * main-thread handler, any other mode posts to the handler built here.
 */
public final class MainThreadExecutor implements Executor {

    // 0: posts through the handler held by the wrapped object, otherwise through the main-looper handler
    public final int mode;
    public final Object handler;

    public MainThreadExecutor(TaskExecutor mainThreadHandler) {
        this.mode = 0;
        this.handler = mainThreadHandler;
    }

    /**
     * Mode 1 builds its own handler on the main looper, so commands always run on the UI thread.
     */
    public MainThreadExecutor() {
        this.mode = 1;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void execute(Runnable command) {
        switch (mode) {
            case 0:
                ((TaskExecutor) handler).postToMainThread(command);
                break;
            default:
                ((Handler) handler).post(command);
        }
    }
}
