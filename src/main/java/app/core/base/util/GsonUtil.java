/*
 * Keeps one Gson instance for the whole process; Gson is thread-safe, so callers on any thread can
 * share it.
 */
package app.core.base.util;

import com.google.gson.Gson;

/**
 * Holds the one shared Gson instance.
 */
public final class GsonUtil {

    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static Gson getGson() {
        return GSON;
    }

    /** Same instance as getGson(). */
    public static Gson getInstance() {
        return GSON;
    }
}
