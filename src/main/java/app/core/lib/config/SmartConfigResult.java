/*
 * Immutable outcome of a smart config attempt. A successful result carries the device's address;
 * an unsuccessful one was either cancelled or ran out of time. The constructor is package-private,
 * so only code in this package creates results.
 */
package app.core.lib.config;

import java.net.InetAddress;

public class SmartConfigResult {
    private final boolean success;
    private final boolean cancelled;
    private final InetAddress inetAddress;

    SmartConfigResult(boolean success, boolean cancelled, InetAddress inetAddress) {
        this.success = success;
        this.cancelled = cancelled;
        this.inetAddress = inetAddress;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Address the device answered from; null unless successful.
     */
    public InetAddress getInetAddress() {
        return inetAddress;
    }
}
