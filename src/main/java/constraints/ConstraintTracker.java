/*
 * Holds the latest value of a tracked constraint and tells listeners when it changes. Subclasses
 * supply getState and start or stop tracking, while setState records a new value and notifies
 * listeners. The lock guards the listener set and the state. Notifications run on the
 * TaskExecutor's main-thread executor, not on the thread that called setState.
 */
package constraints;

import android.content.Context;

import androidx.work.impl.constraints.ConstraintListener;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import androidx.work.Logger;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.concurrent.Executor;

public abstract class ConstraintTracker {
    public static final String tag = Logger.tagWithPrefix("ConstraintTracker");

    public final Context appContext;
    public final TaskExecutor taskExecutor;
    public final Object lock = new Object();
    /**
     * A LinkedHashSet notifies listeners in the order they were added and never holds the same
     * listener twice.
     */
    public final LinkedHashSet listeners = new LinkedHashSet<>();
    public Object state;

    public abstract Object getState();
    public abstract void startTracking();
    public abstract void stopTracking();

    public ConstraintTracker(Context context, TaskExecutor taskExecutor) {
        // The application context is stored, not the context passed in, so registrations made by
        // subclasses are tied to the application.
        this.appContext = context.getApplicationContext();
        this.taskExecutor = taskExecutor;
    }

    public final void setState(Object state) {
        synchronized (this.lock) {
            // Equal values cause no notification. For example, setting Boolean.TRUE twice notifies
            // once, and null followed by null never notifies.
            if (!(this.state == state || (this.state != null && this.state.equals(state)))) {
                this.state = state;
                // The copy is taken under the lock, so a listener added or removed during dispatch
                // changes neither the iteration nor the set being iterated.
                ArrayList arrayList = new ArrayList(this.listeners);
                Executor executor = taskExecutor.getMainThreadExecutor();
                // The task reads this.state when it runs, so listeners receive the newest value,
                // which may have changed after this call.
                executor.execute(() -> {
                    for (Object listener : arrayList) {
                        ((ConstraintListener) listener).onConstraintChanged(this.state);
                    }
                });
            }
        }
    }
}
