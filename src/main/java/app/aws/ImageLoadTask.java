package app.aws;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.soltavan.roundball.model.EventBean;

import d.d.a.b.f_2;
import app.util.BitmapUtils;
import app.util.Logger;

import de.greenrobot.event.EventBus;

/**
 * Fetches the image at avatarSize by avatarSize and posts it as bytes, with the intent string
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
            Bitmap bitmap = f_2.g().a(imageUrl, new d.d.a.b.a.e(RobotCloud.avatarSize, RobotCloud.avatarSize), RobotCloud.imageOptions);
            Bundle bundle = new Bundle();
            bundle.putString("intent_str", intentString);
            bundle.putByteArray("smallBytes", BitmapUtils.bitmapToBytes(bitmap));
            EventBus.getDefault().post(new EventBean(2016, bundle));
        } catch (Exception e) {
            Logger.error((Object) ("loadImage:error:" + e.getMessage()));
        }
    }
}
