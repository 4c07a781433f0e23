package com.soltavan.roundball.configs;

import d.d.a.b.f_2;

/**
 * Queued by TApplication.onCreate through TaskExecutor at most once per launch, and only when the
 * last clear is over 24 hours old.
 */
class ClearImageCacheTask implements Runnable {
    final TApplication app;

    ClearImageCacheTask(TApplication app) {
        this.app = app;
    }

    @Override
    public void run() {
        f_2.g().b();
    }
}
