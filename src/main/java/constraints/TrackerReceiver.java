package constraints;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The receiver a BroadcastConstraintTracker registers while it tracks: each intent it gets goes to
 * the tracker's onReceive. Kind 1 is the only kind the trackers create.
 */
public final class TrackerReceiver extends BroadcastReceiver {
    /**
     * Stored only; onReceive does not read it.
     */
    public final int kind;
    public final BroadcastConstraintTracker tracker;

    public TrackerReceiver(int kind, BroadcastConstraintTracker tracker) {
        this.kind = kind;
        this.tracker = tracker;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null intent is dropped, so tracker.onReceive always gets a non-null intent.
        if (intent != null) {
            tracker.onReceive(intent);
        }
    }
}
