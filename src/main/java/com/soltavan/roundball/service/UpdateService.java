/*
 * A bound service. Screens use its UpdateBinder to start a download or check on one. A
 * FileDownloader listener reports progress and the outcome to whichever callback is attached at
 * that moment. The downloading flag blocks a second task and is cleared on completion or error. On
 * completion the APK gets a FileProvider content URI and the installer is launched as a new task.
 */
package com.soltavan.roundball.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.soltavan.roundball.model.AppVersionBean;

import java.io.File;

/**
 * Downloads a new app version with FileDownloader (set up in TApplication) into the app's
 * external files directory and then opens the package installer. One download runs at a time;
 * a bound screen follows it through an UpdateCallback.
 */
public class UpdateService extends Service {
    private static final String TAG = "UpdateService";
    /** The FileProvider authority the app uses for its files. */
    static final String FILE_PROVIDER = "com.soltavan.roundball.fileProvider";

    /**
     * One binder per service instance, returned to every client that binds.
     */
    private final UpdateBinder binder = new UpdateBinder();
    /**
     * Set by the binder and cleared by the listener; volatile, so each read sees the latest write
     * whichever thread makes it.
     */
    private volatile boolean downloading;
    /**
     * Holds one callback at a time: each attach replaces the screen attached before.
     */
    private UpdateCallback callback;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class UpdateBinder extends Binder {

        /** Starts the download unless one is running; callback follows it either way. */
        public void startDownload(AppVersionBean version, UpdateCallback updateCallback) {
            // Attached before the check, so a screen that calls again while a download runs takes
            // over that download's progress.
            callback = updateCallback;
            if (downloading) {
                return;
            }
            downloading = true;
            // getExternalFilesDir returns null when external storage is unavailable; the APK then
            // goes to internal files.
            File dir = getExternalFilesDir(null);
            // The file name comes from the version, so repeating the same version targets the same
            // path.
            File apk = new File(dir != null ? dir : getFilesDir(), version.getFileName());
            // A new listener is created per task, but it reports to the service's shared callback
            // field.
            FileDownloader.getImpl().create(version.getUrl()).setPath(apk.getAbsolutePath())
                    .setListener(new DownloadListener()).start();
        }

        /** Whether a download is running; the callback is attached to it. */
        public boolean isDownloading(UpdateCallback updateCallback) {
            callback = updateCallback;
            return downloading;
        }

        /** Detaches the screen; a running download goes on. */
        public void removeCallback() {
            callback = null;
        }
    }

    private class DownloadListener extends FileDownloadSampleListener {

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            if (callback != null) {
                callback.onProgress(soFarBytes, totalBytes);
            }
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            // Cleared before the installer is launched, so a later startDownload can run again.
            downloading = false;
            // The installer receives a content URI instead of a file path. FILE_PROVIDER must
            // match a provider authority declared for the app, or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(UpdateService.this, FILE_PROVIDER, new File(task.getTargetFilePath()));
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is required to start an activity from a Service context; the read grant
            // lets the installer open the URI.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(install);
            if (callback != null) {
                callback.onFinished(true);
            }
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            // Reset on failure, so the next startDownload creates a new task.
            downloading = false;
            Log.w(TAG, "download failed", e);
            if (callback != null) {
                callback.onFinished(false);
            }
        }
    }
}
