/*
 * A busy latch: isBusy() tests and sets the flag in one call, and run() clears it. The field is
 * plain, not volatile, which suits callers and postDelayed that all run on one thread.
 */
package base.core.common.helper;

/**
 * Guards an animation: the first check marks it busy and later checks report busy until the
 * caller's postDelayed runs this Runnable.
 */
public class ClickThrottle implements Runnable {

    private boolean busy;

    /** Returns true while busy; otherwise marks busy and returns false. */
    public boolean isBusy() {
        if (busy) {
            return true;
        }
        busy = true;
        return false;
    }

    /** Same as isBusy(). */
    public boolean isThrottled() {
        return isBusy();
    }

    @Override
    public void run() {
        busy = false;
    }
}
