package app.purchase;

// AdTimeoutTimer's baseline: the millisUntilFinished of the first tick that saw the ad showing
// (0 until then).
public final class TimerState {
    /**
     * AppUtils.attach makes a fresh one for each timer, so each timer starts at 0.
     */
    public long lastTick;
}
