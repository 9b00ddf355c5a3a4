package constraints;

import android.content.Context;

import androidx.activity.result.d_2;

import androidx.appcompat.widget.j_2;

import threading.TaskExecutor;

import worker.Logger;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.concurrent.Executor;

public abstract class ConstraintTracker {
    public static final String tag = Logger.makeTag("ConstraintTracker");

    public final Context appContext;
    public final TaskExecutor taskExecutor;
    public final Object lock = new Object();
    public final LinkedHashSet listeners = new LinkedHashSet<>();
    public Object state;

    public abstract Object getState();
    public abstract void startTracking();
    public abstract void stopTracking();

    public ConstraintTracker(Context context, TaskExecutor taskExecutor) {
        // The application context keeps trackers from holding on to an activity.
        this.appContext = context.getApplicationContext();
        this.taskExecutor = taskExecutor;
    }

    public final void setState(Object state) {
        synchronized (this.lock) {
            // Identical or equal states are ignored, so listeners hear only changes; null counts
            // as a state.
            if (!(this.state == state || (this.state != null && this.state.equals(state)))) {
                this.state = state;
                // Listeners are copied under the lock, so the task iterates a snapshot while the
                // set may still change.
                ArrayList arrayList = new ArrayList(this.listeners);
                // Listeners are notified on the executor, not on the thread calling setState.
                d_2 executor = (d_2) taskExecutor;
                ((Executor) executor.w).execute(new j_2(8, this, arrayList));
            }
        }
    }
}
