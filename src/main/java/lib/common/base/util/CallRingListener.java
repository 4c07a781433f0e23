/*
 * A single static query with no state; because it returns a constant zero, adding it to a delay
 * never lengthens it.
 */
package lib.common.base.util;

/**
 * Wait still due before the login screen may start the XMPP login.
 */
public class CallRingListener {

    /**
     * Milliseconds still to wait. Nothing in the app sets a wait period, so this is 0 and the
     * login screen uses its own minimum delay.
     */
    public static long getRestTime() {
        return 0L;
    }
}
