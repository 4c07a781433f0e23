/*
 * Lets the user type a Wi-Fi name by hand and choose its security type. A history list of past
 * names, loaded in the background, shows under the name field only while the soft keyboard is up,
 * and tapping an entry fills the field and hides the keyboard. The security type is picked from a
 * three-option dropdown that defaults to WPA. A touch outside the name field and history list
 * hides the keyboard, and a touch outside the dropdown and its row closes the dropdown. The
 * title-bar OK button starts enabled only if the name field already has text, and its action is
 * handled by DoneClickListener.
 */
package com.soltavan.roundball.activity.deploy;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.CloseActivity;

import app.ui.adapter.BaseListAdapter;
import app.core.base.model.WifiType;
import lib.common.base.task.TaskDispatcher;
import app.util.DensityUtils;

import java.util.ArrayList;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

/**
 * 输入wifi列表
 */
public class DeployWriteWifiActivity extends CloseActivity implements KeyboardUtil.OnKeyboardShowingListener,
        BaseListAdapter.OnItemClickListener<String>, View.OnClickListener {

    /**
     * Static tag set by DeployWifiActivity to its simple name; it is shared by all instances.
     */
    public static String lastSourceTag = "";

    private ImageView arrowImage,option1Image,option2Image,option3Image;
    private TextView wifiTypeText;
    private View wifiTypeRow;

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    EditText ssidEdit;
    ListView historyList;
    LinearLayout wifiTypeItems;

    /**
     * The default WPA matches the third option, which initViews marks as selected.
     */
    WifiType wifiType = WifiType.WPA;
    /**
     * Backing list handed to HistoryAdapter; LoadHistoryTask receives this activity to fill it.
     */
    ArrayList<String> historyItems = new ArrayList<>();

    /**
     * 后台任务加载历史记录
     */
    private void loadHistory() {
        TaskDispatcher.getInstance().submit(new LoadHistoryTask(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on touch-down and before normal dispatch, so the touch still reaches its
        // target view.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {//点击其他位置隐藏键盘
            if (!DensityUtils.isTouchInside(ev, new View[]{ssidEdit, historyList}))
                hideKeyboard();
            if (!DensityUtils.isTouchInside(ev, new View[]{wifiTypeItems, wifiTypeRow}))
                setWifiTypeVisibility(View.GONE);

        }
        return super.dispatchTouchEvent(ev);
    }



    @Override
    public void onXmppConnected() {

    }

    @Override
    public void onXmppDisconnected() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_deploy_write_wifi;
    }

    @Override
    protected void initViews() {
        ssidEdit = (EditText) findViewById(R.id.deploy_edit_phone);
        wifiTypeText = (TextView) findViewById(R.id.deploy_txt_wifiType);
        wifiTypeRow = findViewById(R.id.deploy_rl_wifiType);
        historyList = (ListView) findViewById(R.id.history_list);
        wifiTypeItems = (LinearLayout) findViewById(R.id.wifiType_ll_items);
        arrowImage = (ImageView) findViewById(R.id.deploy_img_arrow);
        option1Image = (ImageView) findViewById(R.id.wifiType_img_select1);
        option2Image = (ImageView) findViewById(R.id.wifiType_img_select2);
        option3Image = (ImageView) findViewById(R.id.wifiType_img_select3);
        // Marks the third option so the checkmark matches the default WPA type.
        option3Image.setImageResource(R.drawable.img_wifi_select);

    }

    @Override
    protected void setupContent() {
        titleView.setTitle(R.string.title_deployWriteWifi);
        titleView.setBackBtn(R.string.back);
        titleView.setRightBtn(getString(R.string.ok), new DoneClickListener(this));
        titleView.setRightBtnEnable(!TextUtils.isEmpty(ssidEdit.getText().toString()));

        //初始化wifi
        wifiTypeText.setText(wifiType.label);
        historyList.setAdapter(new HistoryAdapter(this, thisActivity, historyItems, R.layout.item_history, this));
        // The returned listener is kept so that onDestroy can detach it.
        globalLayoutListener = KeyboardUtil.attach(this, null, this);
        loadHistory();
    }

    @Override
    protected void bindListeners() {
        wifiTypeRow.setOnClickListener(new WifiTypeClickListener(this));
        ssidEdit.addTextChangedListener(new TextChangeWatcher(this));
        findViewById(R.id.wifiType_view_item1).setOnClickListener(this);
        findViewById(R.id.wifiType_view_item2).setOnClickListener(this);
        findViewById(R.id.wifiType_view_item3).setOnClickListener(this);
    }

    final void setWifiTypeVisibility(int typeVisibility) {
        // Returns early when the state is unchanged; otherwise the arrow turns to 90 degrees when
        // the dropdown opens and back to 0 when it closes.
        if (wifiTypeItems.getVisibility() == typeVisibility)
            return;

        wifiTypeItems.setVisibility(typeVisibility);
        if (View.GONE == typeVisibility)
            arrowImage.setRotation(0.0f);
        else
            arrowImage.setRotation(90.0f);
    }

    @Override
    public void onItemClick(int position, String ssid, View view) {
        // Clearing focus and hiding the keyboard also hides the history list through
        // onKeyboardShowing.
        ssidEdit.setText(ssid);
        ssidEdit.clearFocus();
        hideKeyboard();
    }

    @Override
    public void onKeyboardShowing(boolean visible) {
        // The history list follows the keyboard: shown with it, while the dropdown is closed so
        // the two do not overlap, and hidden when the keyboard goes away.
        if(visible) {
            historyList.setVisibility(View.VISIBLE);
            setWifiTypeVisibility(View.GONE);
        } else {
            historyList.setVisibility(View.GONE);
            ssidEdit.clearFocus();
        }
    }

    @Override
    public void onClick(View v) {
        // Every checkmark is cleared first, so only the option just chosen stays marked.
        option1Image.setImageBitmap(null);
        option2Image.setImageBitmap(null);
        option3Image.setImageBitmap(null);
        switch (v.getId()){
            case R.id.wifiType_view_item1:
                wifiType = WifiType.NONE;
                option1Image.setImageResource(R.drawable.img_wifi_select);
                break;
            case R.id.wifiType_view_item2:
                wifiType = WifiType.WEP;
                option2Image.setImageResource(R.drawable.img_wifi_select);
                break;
            case R.id.wifiType_view_item3:
                wifiType = WifiType.WPA;
                option3Image.setImageResource(R.drawable.img_wifi_select);
                break;
            default:
                break;
        }
        wifiTypeText.setText(wifiType.label);
        setWifiTypeVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the keyboard listener attached in setupContent.
        KeyboardUtil.detach(this, globalLayoutListener);
    }


    @Override
    protected boolean isHideKeyboardOnTouch() {
        return false;
    }
}
