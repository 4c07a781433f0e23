/*
 * A task whose run empties the image loader's disk cache; TApplication.onCreate hands it to
 * TaskExecutor.
 */
package com.soltavan.roundball.configs;

import com.nostra13.universalimageloader.core.ImageLoader;

class ClearImageCacheTask implements Runnable {
    final TApplication app;

    ClearImageCacheTask(TApplication app) {
        this.app = app;
    }

    @Override
    public void run() {
        ImageLoader.getInstance().clearDiskCache();
    }
}
