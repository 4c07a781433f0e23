package com.soltavan.roundball.service;

/**
 * Progress of the app update download run by UpdateService; called on the main thread.
 */
public interface UpdateCallback {

    /** Bytes downloaded so far out of total (total is -1 while unknown). */
    void onProgress(int soFarBytes, int totalBytes);

    /** The download ended; on success the installer has been started. */
    void onFinished(boolean success);
}
