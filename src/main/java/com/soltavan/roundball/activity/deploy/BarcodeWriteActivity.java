/*
 * Lets the user type a device id by hand, with a list of past ids that appears only while the soft
 * keyboard is open. Entries are loaded and saved on TaskDispatcher tasks that fill historyItems,
 * which the HistoryAdapter shows. submitInput checks the typed id with the same RobotUtil tests as
 * the scanner and opens BootActivity, OldUseActivity or an error dialog. Unlike the scanner, this
 * screen stays open after navigating.
 */
package com.soltavan.roundball.activity.deploy;

import static app.protocol.RobotModel.ROBOT_HXS_C1;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ListView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.CloseActivity;
import com.soltavan.roundball.view.dialog.ConfirmDialog2;

import app.ui.adapter.BaseListAdapter;
import lib.common.base.task.TaskDispatcher;
import app.core.base.util.ActivityNavigator;
import app.util.DensityUtils;
import app.core.base.util.RobotUtil;

import java.util.ArrayList;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

public class BarcodeWriteActivity extends CloseActivity implements BaseListAdapter.OnItemClickListener<String>, KeyboardUtil.OnKeyboardShowingListener {
    EditText numberEdit;
    ListView historyList;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Holds the text read at the last submitInput call.
     */
    private String inputText = "";
    /**
     * The same list instance is given to HistoryAdapter, so tasks that change it change what the
     * list shows.
     */
    ArrayList<String> historyItems = new ArrayList<>();
    /**
     * Forwarded as the "intent_type" extra to BootActivity; it starts at 0.
     */
    int selectedIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.a_barcode_write;
    }

    @Override
    protected void initViews() {
        numberEdit = (EditText) findViewById(R.id.barcodeWrite_edit_num);
        historyList = (ListView) findViewById(R.id.history_list);
        numberEdit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    @Override
    protected void setupContent() {
        titleView.setTitle(R.string.title_barcodeWrite);
        titleView.setBackBtn(R.string.back);
        titleView.setRightBtn(getString(R.string.confirm), new WriteConfirmClickListener(this));
        // The confirm button starts enabled only if the field already holds text when the screen
        // is set up.
        titleView.setRightBtnEnable(!TextUtils.isEmpty(numberEdit.getText().toString()));
        historyList.setAdapter(new HistoryAdapter(this, thisActivity, historyItems, R.layout.item_history, this));
        // The returned listener is kept so that onDestroy can detach it; without that, the layout
        // listener would stay registered.
        layoutListener = KeyboardUtil.attach(this, null, this);
        loadHistory();
    }

    /**
     * The base class's own hide-on-touch is turned off, and dispatchTouchEvent takes over so that
     * touches in the edit field or history list keep the keyboard open.
     */
    @Override
    protected boolean isHideKeyboardOnTouch() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is checked, so a drag that begins inside the field does not
        // hide the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && !DensityUtils.isTouchInViews(ev, new View[]{numberEdit, historyList})) {
            hideKeyboard();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyboardUtil.detach(this, layoutListener);
    }

    @Override
    protected void bindListeners() {
        numberEdit.addTextChangedListener(new NumberTextWatcher(this));
    }

    private void loadHistory() {
        TaskDispatcher.getInstance().execute(new HistoryLoadTask(this));
    }

    /**
     * A reload is queued right after the save, so the list is refreshed with the saved entry.
     */
    private void saveHistory(final String str) {
        TaskDispatcher.getInstance().execute(new HistorySaveTask(this, str));
        loadHistory();
    }

    @Override
    public void onItemClick(int position, String item, View view) {
        // Fills the field from the picked history entry, then drops focus and closes the keyboard.
        numberEdit.setText(item);
        numberEdit.clearFocus();
        hideKeyboard();
    }


    @Override
    public void onKeyboardShowing(boolean show) {
        if (show) {
            historyList.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the list's layout space, so the rest of the screen does not shift
            // when the keyboard closes.
            historyList.setVisibility(View.INVISIBLE);
            numberEdit.clearFocus();
        }
    }

    /*
       提交启动页面
    */
    final void submitInput() {
        // For example, "HXS-C1-0012" opens BootActivity, while "hxs-c1-x" or an id that is neither
        // a robot id nor a boot8/boot9 id shows a new hint dialog each time. Old robots only get
        // their id saved before OldUseActivity opens.
        inputText = numberEdit.getText().toString();
        if (RobotUtil.isRobotJid(inputText)) {
            if (RobotUtil.isModel(inputText, ROBOT_HXS_C1)) {
                if (!inputText.toLowerCase().matches("hxs-c1-[\\d]+")) {
                    new ConfirmDialog2(thisActivity).setMessage(R.string.barcodeWrite_hint3).build().show();
                } else {
                    openBootActivity(inputText, "");
                }
            } else if (RobotUtil.isBootRobotJid(inputText)) {
                openBootActivity(inputText, "");
            } else {//老机器人跳转到老机器人配网
                saveHistory(inputText);
                ActivityNavigator.start(thisActivity, OldUseActivity.class);
            }
        } else if (RobotUtil.isBoot8Device(inputText) || RobotUtil.isBoot9Device(inputText)) {
            openBootActivity(inputText, "");
        } else {
            new ConfirmDialog2(thisActivity).setMessage(R.string.barcodeWrite_hint3).build().show();
        }
    }

    /**
     * 打开启动页面
     */
    private void openBootActivity(String barcode, String personal) {
        // Unlike the scanner's version, this also passes "intent_type" and does not close the
        // screen, so Back returns here.
        saveHistory(barcode);
        Bundle bundle = new Bundle();
        bundle.putInt("intent_type", selectedIndex);
        bundle.putString("intent_str", barcode);
        bundle.putString("intent_str3", personal);
        ActivityNavigator.startWithExtras(thisActivity, BootActivity.class, bundle);
    }

    @Override
    public void onXmppConnected() {

    }

    @Override
    public void onXmppDisconnected() {

    }
}
