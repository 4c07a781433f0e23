/*
 * Runnable that loads one image synchronously, using RobotCloud's size and display options, and
 * posts the bytes on EventBus as EventBean 2016.
 */
package app.aws;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.soltavan.roundball.model.EventBean;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import app.common.core.util.BitmapUtils;
import app.core.base.util.Logger;

import de.greenrobot.event.EventBus;

/**
 * Fetches the image at imageSize by imageSize and posts it as bytes, with the intent string
 * given at construction, under "intent_str" and "smallBytes".
 */
final class ImageLoadTask implements Runnable {
    final String intentString;
    final String imageUrl;

    ImageLoadTask(String imageUrl, String intent) {
        this.imageUrl = imageUrl;
        this.intentString = intent;
    }

    @Override
    public void run() {
        try {
            // loadImageSync blocks until the image is ready, so this belongs off the main thread.
            // Any failure here or in the byte conversion is only logged, and then no event is
            // posted.
            Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imageUrl, new ImageSize(RobotCloud.imageSize, RobotCloud.imageSize), RobotCloud.displayOptions);
            Bundle bundle = new Bundle();
            bundle.putString("intent_str", intentString);
            bundle.putByteArray("smallBytes", BitmapUtils.bitmapToBytes(bitmap));
            EventBus.getDefault().post(new EventBean(2016, bundle));
        } catch (Exception e) {
            Logger.error((Object) ("loadImage:error:" + e.getMessage()));
        }
    }
}
