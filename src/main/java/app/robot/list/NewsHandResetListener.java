/*
 * When the action popup closes, resets the anchor's hand icon to its unselected image, undoing the
 * image set when the popup opened.
 */
package app.robot.list;

import android.widget.ImageView;
import android.widget.PopupWindow;

import com.soltavan.roundBall.R;

class NewsHandResetListener implements PopupWindow.OnDismissListener {
    final NewsMessageActionListener owner;
    final ImageView targetImage;

    NewsHandResetListener(NewsMessageActionListener owner, ImageView targetImage) {

        this.owner = owner;
        this.targetImage = targetImage;
    }

    @Override
    public void onDismiss() {
        this.targetImage.setImageResource(R.drawable.img_news_hand_no);
    }
}
