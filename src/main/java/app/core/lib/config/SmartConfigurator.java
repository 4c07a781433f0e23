package app.core.lib.config;

import java.util.List;

/**
 * Hands a home network to devices that are not on any network yet.
 */
public interface SmartConfigurator {

    /**
     * Blocks until expected devices answered or the time is up. The list then holds one result
     * per answer, or a single unsuccessful one; null when the phone's sockets fail.
     */
    List<SmartConfigResult> configure(int expected);
}
