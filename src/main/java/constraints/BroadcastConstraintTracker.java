/*
 * Tracks a constraint by listening for broadcasts instead of polling. Each subclass supplies the
 * IntentFilter and handles received intents in onReceive. startTracking registers the single
 * receiver created in the constructor on the application context, and stopTracking unregisters
 * that same instance. The two calls must therefore alternate, because Android throws when a
 * receiver that is not registered is unregistered.
 */
package constraints;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import androidx.work.Logger;

public abstract class BroadcastConstraintTracker extends ConstraintTracker {
    public static final String tag2 = Logger.tagWithPrefix("BrdcstRcvrCnstrntTrckr");

    public final TrackerReceiver receiver;

    public BroadcastConstraintTracker(Context context, TaskExecutor taskExecutor) {
        super(context, taskExecutor);
        this.receiver = new TrackerReceiver(1, this);
    }

    public abstract IntentFilter getIntentFilter();

    public abstract void onReceive(Intent intent);

    @Override
    public final void startTracking() {
        Logger.get().debug(tag2, String.format("%s: registering receiver", getClass().getSimpleName()), new Throwable[0]);
        // The filter is asked for on every start, so a subclass may return a new filter each time.
        IntentFilter intentFilter = getIntentFilter();
        appContext.registerReceiver(receiver, intentFilter);
    }

    @Override
    public final void stopTracking() {
        Logger.get().debug(tag2, String.format("%s: unregistering receiver", getClass().getSimpleName()), new Throwable[0]);
        TrackerReceiver registeredReceiver = receiver;
        appContext.unregisterReceiver(registeredReceiver);
    }
}
