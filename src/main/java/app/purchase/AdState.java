package app.purchase;

// AdTimeoutTimer's once-only flag: set when the start-up ad has been asked for (or, for a premium
// user, when the start-up image has been hidden).
public final class AdState {
    /**
     * Starts false; AppUtils.attach makes a fresh one for each timer.
     */
    public boolean shown;
}
