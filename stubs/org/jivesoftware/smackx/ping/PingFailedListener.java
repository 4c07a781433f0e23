// Stand-in for org.jivesoftware.smackx.ping.PingFailedListener (not in Smack 3.2.1).
package org.jivesoftware.smackx.ping;

public interface PingFailedListener {
    /** Called when a keepalive ping got no reply. */
    void pingFailed();
}
