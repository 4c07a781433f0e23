/*
 * A Dcrp screen with two DcrpView indicators, each paired with an image button and a text button.
 * A tap stops both animations, plays a sound, and then starts the matching view's animation only
 * if the sound played. The fragment also listens for events, and one event code stops both
 * animations.
 */
package app.robot.list;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.view.DcrpView;

import app.core.base.util.SoundPlayer;

public class DcrpSecondFragment extends DcrpBaseFragment implements View.OnClickListener {

    private DcrpView dcrpView1;
    private DcrpView dcrpView2;

    @Override
    protected void initViews() {
        dcrpView1 = (DcrpView) findView(R.id.dcrp_view1);
        dcrpView2 = (DcrpView) findView(R.id.dcrp_view2);
    }

    @Override
    protected View createView() {
        return View.inflate(context, R.layout.f_dcrp2, null);
    }

    @Override
    protected void setupContent() {
        ((TextView) findView(R.id.dcrp_txt_hint)).setText(Html.fromHtml(getString(R.string.deployOver_hint4)));
        // The colors are ARGB ints with a fully opaque alpha byte, and they are set once here
        // after initViews has found both views.
        dcrpView1.setColor(0xff55da59);
        dcrpView2.setColor(0xfffe4824);
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    protected void bindListeners() {
        findView(R.id.dcrp_img_btn1).setOnClickListener(this);
        findView(R.id.dcrp_txt_btn1).setOnClickListener(this);
        findView(R.id.dcrp_img_btn2).setOnClickListener(this);
        findView(R.id.dcrp_txt_btn2).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Stopping both animations first means that at most one view is animating after any tap,
        // even when the same button is pressed twice.
        dcrpView1.stopAnimation();
        dcrpView2.stopAnimation();

        switch (v.getId()) {
            case R.id.dcrp_img_btn1:
            case R.id.dcrp_txt_btn1:
                // The animation starts only when SoundPlayer reports that the sound played. If
                // play returns false, both views stay still.
                if (SoundPlayer.getInstance().play(context, R.raw.success)) {
                    dcrpView1.startAnimation();
                }
                break;
            case R.id.dcrp_img_btn2:
            case R.id.dcrp_txt_btn2:
                if (SoundPlayer.getInstance().play(context, R.raw.fail)) {
                    dcrpView2.startAnimation();
                }
                break;
        }
    }

    /**
     * This runs for each EventBean delivered while the fragment is registered for events, since
     * usesEventBus returns true. Only an event whose what equals 2021 has any effect.
     */
    public void onEventMainThread(EventBean event){
        if(2021 == event.getWhat()){
            dcrpView1.stopAnimation();
            dcrpView2.stopAnimation();
        }
    }

    @Override
    public void onXmppBound() {

    }

    @Override
    public void onXmppUnbound() {

    }
}
