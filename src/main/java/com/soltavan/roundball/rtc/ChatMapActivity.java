/*
 * Shows a map bitmap from the robot with a mark overlay, and keeps it current by polling over
 * XMPP. sendPositionRequest sends a type-700 map request to the contact and schedules a POLL_WHAT
 * message on a handler driven by MapMessageHandler after resendDelayMs. A greenrobot EventBus
 * event with what 2019 carries a MapBean: it reschedules POLL_WHAT after the shorter
 * refreshDelayMs and draws the map in both MapView and MarkView. Only one POLL_WHAT is ever
 * queued, because each scheduling step removes the pending one first. Nothing is scheduled once
 * the activity is finishing. setupContent sets up zoom and tap handling on the PhotoView attacher
 * and registers a RobotStatusListener on EventBus2 under key 50.
 */
package com.soltavan.roundball.rtc;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.MapBean;
import com.soltavan.roundball.model.Msg;
import com.soltavan.roundball.model.RobotStatus;
import com.soltavan.roundball.rtc.map.MapView;
import com.soltavan.roundball.rtc.map.MarkStatus;
import com.soltavan.roundball.rtc.map.MarkView;

import de.greenrobot.event.EventBus;
import lib.common.base.event.EventBus2;
import app.robot.core.util.StatusBarHelper;
import lib.common.base.util.ToastUtils;

public class ChatMapActivity extends BaseActivity implements View.OnClickListener {
    private final static int POLL_WHAT = 100;
    private MapView mapView;
    private MarkView markView;
    private PhotoViewAttacher attacher;
    private MapBean mapBean;
    /**
     * 10 000 ms wait after a request is sent. If a 2019 map event arrives first, it replaces this
     * pending message with one due after refreshDelayMs (3 000 ms).
     */
    private long resendDelayMs = 1000 * 10;
    private long refreshDelayMs = 1000 * 3;
    private Handler handler = new Handler(new MapMessageHandler(this));
    Contact contact;
    RobotStatus robotStatus;

    @Override
    public void finish() {
        super.finish();
        // Removing the message after super.finish() leaves no pending POLL_WHAT in the queue once
        // the activity is closing.
        handler.removeMessages(POLL_WHAT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                finish();
                break;
            case R.id.btn2:
                // Cycles through MarkStatus values by ordinal, wrapping from last to first. With
                // three values, for example, ordinal 2 gives (2 + 1) % 3 = 0. The button label
                // then shows the new status name.
                markView.setStatus(MarkStatus.values()[(markView.getStatus().ordinal() + 1) % MarkStatus.values().length]);
                TextView btn2 = (TextView) findViewById(R.id.btn2);
                btn2.setText(markView.getStatus().name());
                break;
            case R.id.btn3:
                //仅用于测试
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_bespoke_bg);
                // Feeds a fixed MapBean through the same 2019 event path that real map data takes,
                // so onEventMainThread and both views can be exercised without a robot reply.
                EventBus.getDefault().post(new EventBean(2019, new MapBean(1, bitmap, new Point(100, 100), new Point(200, 200))));
                break;
        }

    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    /**
     * greenrobot EventBus calls onEventMainThread on the main thread. Events with any other what
     * value are ignored.
     */
    public void onEventMainThread(EventBean eventBean) {
        if (2019 == eventBean.getWhat()) {
            mapBean = (MapBean) eventBean.getObj();
            // The pending poll is removed before the finishing check, so a closing activity ends
            // with nothing queued.
            handler.removeMessages(POLL_WHAT);
            if (finishing) {
                return;
            }
            handler.sendEmptyMessageDelayed(POLL_WHAT, refreshDelayMs);
            mapView.showMap(mapBean, attacher);
            markView.setMap(mapBean);
        }
    }


    @Override
    public void onXmppConnected() {
        // The first map request goes out as soon as the XMPP connection is up.
        sendPositionRequest();
    }

    @Override
    public void onXmppDisconnected() {

    }

    /**
     * 数据刷新点
     */
    final void sendPositionRequest() {
        // Without a connection the request is skipped, but the poll below is still rescheduled, so
        // the activity keeps retrying every resendDelayMs.
        if (xmppConnection != null) {
            // contact comes from the intent in setupContent and must be non-null here. Type 700
            // separates map requests from the type-600 call signaling used by ChatVideoActivity.
            Msg xmppMsg = new Msg(contact.getJID(), 700);
            xmppMsg.setBody(RtcMessageFactory.createMapRequest());
            xmppConnection.sendMessage(xmppMsg);
        }
        handler.removeMessages(POLL_WHAT);
        if (finishing) {
            return;
        }
        handler.sendEmptyMessageDelayed(POLL_WHAT, resendDelayMs);
    }

    @Override
    protected void initViews() {
        mapView = (MapView) findViewById(R.id.map_view_map);
        markView = (MarkView) findViewById(R.id.map_view_mark);
        attacher = mapView.getAttacher();
    }

    @Override
    protected int getLayoutId() {
        setLifecycleFlags(false, true);
        return R.layout.a_chat_map;
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.btn).setOnClickListener(this);
        findViewById(R.id.btn2).setOnClickListener(this);
        findViewById(R.id.btn3).setOnClickListener(this);
    }

    @Override
    protected void setupContent() {
        //沉浸式
        statusBar.setTintResource(R.color.colorPrimaryDarkTrans);
        statusBar.setTintEnabled(false);
        StatusBarHelper.WindowInsets windowInsets = statusBar.getConfig();
        // Pads the content view by the right and bottom insets so the layout stays clear of the
        // transparent system bars.
        View view = findViewById(android.R.id.content);
        if (view != null) {
            view.setPadding(0, 0, windowInsets.getInsetRight(), windowInsets.getInsetBottom());
        }
        // sendPositionRequest reads contact, so it has to be set before XMPP connects and triggers
        // the first request.
        contact = getIntent().getParcelableExtra("intentContact");
        robotStatus = getIntent().getParcelableExtra("robotStatus");
        attacher.setOnPhotoTapListener(new MapTapListener());
        attacher.a(new com.github.chrisbanes.photoview.g(attacher));
        // Sets the minimum, medium and maximum zoom levels of the PhotoView attacher: 0.5x, 1x and
        // 2.5x.
        attacher.setScaleLevels(0.5f, 1, 2.5f);
        attacher.a(markView);

        registerMapListener();

    }


    private void registerMapListener(){
        EventBus2 eventBus2 = EventBus2.getInstance();
        // Registers under EventBus2 key 50, with this activity passed as the owner of the
        // listener.
        eventBus2.register(50, ChatMapActivity.this, new RobotStatusListener(this));

    }

    private class MapTapListener implements OnPhotoTapListener {

        @Override
        public void onPhotoTap(ImageView imageView, float x, float y) {
            // PhotoView reports tap positions as fractions (0 to 1) of the drawable's width and
            // height, not as pixels.
            ToastUtils.show(thisActivity, x + ":" + y);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    @SuppressLint("NewApi")
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The window flags and system UI visibility are reapplied every time focus returns. The
        // window flag value is the same one ChatVideoActivity.getLayoutId adds.
        if (hasFocus) {
            getWindow().addFlags(6816896);
            getWindow().getDecorView()
                    .setSystemUiVisibility(5894);
        }
    }

}
