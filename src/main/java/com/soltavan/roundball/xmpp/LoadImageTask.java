/*
 * Loads an image synchronously at the connection's avatar size with its display options. It then
 * posts the bitmap bytes and the given intent name on the default EventBus, in an EventBean with
 * code 2016.
 */
package com.soltavan.roundball.xmpp;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.soltavan.roundball.model.EventBean;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import app.common.core.util.BitmapUtils;
import app.core.base.util.Logger;

import de.greenrobot.event.EventBus;

class LoadImageTask implements Runnable {
    final XmppConnectionAdapter connection;
    final String url;
    final String intentName;

    LoadImageTask(XmppConnectionAdapter connection, String url, String intentName) {
        this.connection = connection;
        this.url = url;
        this.intentName = intentName;
    }

    @Override
    public void run() {
        try {
            ImageLoader imageLoader = ImageLoader.getInstance();
            // Both dimensions use avatarSize, so the loader targets a square size.
            ImageSize imageSize = new ImageSize(connection.avatarSize,
                    connection.avatarSize);
            Bitmap b = imageLoader.loadImageSync(url, imageSize, connection.displayImageOptions);
            Bundle bundle = new Bundle();
            bundle.putString("intent_str", intentName);
            bundle.putByteArray("smallBytes", BitmapUtils.toBytes(b));
            EventBus.getDefault().post(new EventBean(2016, bundle));
        } catch (Exception ex) {
            Logger.debug((Object) ("loadImage:error:" + ex.getMessage()));
        }
    }
}
