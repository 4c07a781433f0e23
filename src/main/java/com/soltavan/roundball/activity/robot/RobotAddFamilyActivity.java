/*
 * Lets the user pick contacts to share a robot with. setupContent reads the robot name, RobotInfo
 * and a list of contact JIDs from the intent, binds contacts to a RobotFamilyAdapter and registers
 * ContactListHandler on EventBus2, which fills contacts with the entries matching those JIDs. The
 * complete button runs submitShare, which checks the selection and the area prefix before handing
 * the accounts to RobotAddFamilyTask; shareWithUser performs one share request through an AWS
 * Lambda proxy and reports status "1" or "-100".
 */
package com.soltavan.roundball.activity.robot;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.lambdainvoker.LambdaFunctionException;
import com.amazonaws.mobileconnectors.lambdainvoker.LambdaInvokerFactory;
import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.model.lambda.BaseLambdaResultInfo;
import com.soltavan.roundball.model.lambda.LambdaFunctionInterface;
import com.soltavan.roundball.model.lambda.ShareDeviceRequestInfo;
import com.soltavan.roundball.view.dialog.ConfirmDialog2;

import app.ui.adapter.BaseListAdapter;
import lib.common.base.event.EventBus2;
import app.task.TaskRunner;
import app.core.base.util.Logger;
import app.core.base.util.RobotUtil;
import app.aws.AwsServiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 机器人添加联系人
 */
public class RobotAddFamilyActivity extends BaseActivity {
    private View emptyView;

    /**
     * Filled by ContactListHandler in contactJids order; the adapter displays this same list.
     */
    ArrayList<Contact> contacts = new ArrayList<>();
    /**
     * Replaced in setupContent by the intent's "intent_strs" list.
     */
    ArrayList<String> contactJids = new ArrayList<>();
    BaseListAdapter<Contact> contactAdapter;
    private ListView listView;
    private LambdaInvokerFactory lambdaFactory;
    RobotInfo robotInfo;
    String robotName;

    @Override
    protected int getLayoutId() {
        return R.layout.a_robot_add_family;
    }

    /**
     * 请求联系人
     */
    private void requestContactList() {
        EventBus2 eventBus = EventBus2.getInstance();
        // The bus is reset before ContactListHandler is registered under 80, the same value
        // onXmppConnected passes to setStatus.
        eventBus.reset();
        eventBus.register(80, this, new ContactListHandler(this));
    }

    /**
     * 提交分享
     */
    final void submitShare() {

        List<String> jids = new ArrayList<>();
        // Collects RobotUtil.getAccountFromJid of each selected contact's JID, in list order.
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).isSelect()) {
                String contactJID = RobotUtil.getAccountFromJid(contacts.get(i).getJID());
                jids.add(contactJID);
            }
        }

        // With no selection a dialog with robotAddFamily_no_checked is shown and no task starts.
        if (jids.size() == 0) {
            new ConfirmDialog2(thisActivity).setMessage(
                    getString(R.string.robotAddFamily_no_checked))
                    .create().show();
            return;
        }

        //检查电话号码是否在同一区域
        String number = jids.get(0);
        // Only the first selected account is compared with TApplication.getServerAddress(), both
        // split on "-": segment counts must match, and with two or more segments the first
        // segments must match ignoring case. Example: "a-x" vs "A-y" passes, "x" vs "a-y" fails
        // the count check, and "b-x" vs "a-y" fails the prefix check.
        String[] numbers = number.split("-");
        String myNumber = TApplication.getServerAddress();
        String[] myNumbers = myNumber.split("-");
        if (numbers.length != myNumbers.length) {
            new ConfirmDialog2(thisActivity).setMessage(
                    getString(R.string.share_must_same_area))
                    .create().show();
            return;
        }

        if (numbers.length > 1 && myNumbers.length > 1 && !numbers[0].equalsIgnoreCase(myNumbers[0])) {
            new ConfirmDialog2(thisActivity).setMessage(
                    getString(R.string.share_must_same_area))
                    .create().show();
            return;
        }

        Logger.d("电话号码", number + "----" + myNumber);
        // The task receives every selected account, not only the first one checked above.
        TaskRunner.execute(new RobotAddFamilyTask(this, thisActivity, getString(R.string.process_hand),
                true, jids));

    }


    /**
     * 更新空页面
     */
    final void updateEmptyView() {
        // INVISIBLE rather than GONE keeps the empty view's space in the layout.
        if (contacts.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onXmppConnected() {
        xmppConnection.setStatus(80);
    }

    /**
     * 构建LambdaFactory
     */
    private void createLambdaFactory() {
        // Called only for robots whose getIsAwsRobot() is true; otherwise lambdaFactory stays
        // null.
        lambdaFactory = AwsServiceManager.getInstance().getLambdaFactory();
    }

    /**
     * Every finish call, including the one from CancelClickListener, goes through closeActivity
     * and its exit transition.
     */
    @Override
    public void finish() {
        closeActivity();
    }


    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.robotAddFamily_lv);
        emptyView = findViewById(R.id.errorRobot_group);

        TextView txtView = (TextView) findViewById(R.id.errorRobot_txt_hint);
        txtView.setText(R.string.need_add_family);
    }

    @Override
    public void onXmppDisconnected() {

    }

    @Override
    public void closeActivity() {
        super.closeActivity();
        // Set after the base close, so slide_no is the enter animation and slide_bottom the exit
        // animation.
        overridePendingTransition(R.anim.slide_no, R.anim.slide_bottom);
    }

    @Override
    protected void setupContent() {

        // Without extras the activity closes and returns before any title, adapter or listener
        // setup.
        if (getIntent() != null && getIntent().getExtras() != null) {
            robotName = getIntent().getExtras().getString("intent_str");
            robotInfo = (RobotInfo) getIntent().getExtras().getParcelable("intent_robot_bean");
            contactJids = getIntent().getExtras().getStringArrayList("intent_strs");
        } else {
            closeActivity();
            return;
        }

        titleView.setLeftBtn(getString(R.string.cancel), new CancelClickListener(this));
        titleView.setTitle(R.string.title_robotAddFamily);
        titleView.setRightBtn(getString(R.string.complete), new CompleteClickListener(this));

        // The adapter is bound before the request so ContactListHandler can notify it when the
        // list arrives.
        contactAdapter = new RobotFamilyAdapter(this, thisActivity, contacts, R.layout.item_robot_del_family);
        listView.setAdapter(contactAdapter);

        //请求联系人
        requestContactList();

        // robotInfo from "intent_robot_bean" has to be present here.
        if (robotInfo.getIsAwsRobot()) {
            //是aws的机器人才处理aws相关业务
            createLambdaFactory();
        }
    }

    /**
     * 添加分享设备
     */
    final ResponseBean<String> shareWithUser(String mobile) {
        // Builds a request with the server address as admin account, the given target account and
        // the robot's identity, thing and region fields, then calls Admin_Share_Device through a
        // proxy from lambdaFactory. Status is "1" only when Request_Result equals "success"
        // ignoring case; any other result or any exception gives "-100", including the exception
        // thrown when lambdaFactory was never created. When a result comes back, the object holds
        // its toString.
        ResponseBean<String> returnInfo = new ResponseBean<>();

        ShareDeviceRequestInfo deviceInfo = new ShareDeviceRequestInfo();
        deviceInfo.setAdmin_User_Account(TApplication.getServerAddress());
        deviceInfo.setIdentity_Id(robotInfo.getIdentity_Id());
        deviceInfo.setTarget_User_Account(mobile);
        deviceInfo.setThing_Name(robotInfo.getThing_Name());
        deviceInfo.setThing_Region(robotInfo.getThing_Region());
        deviceInfo.setRegion_Info(robotInfo.getRegion_Info());
        try {
            LambdaFunctionInterface interFace = lambdaFactory.build(LambdaFunctionInterface.class);
            BaseLambdaResultInfo resultInfo = interFace.Admin_Share_Device(deviceInfo);

            returnInfo.setObject(resultInfo.toString());
            Logger.d("添加联系人结果", resultInfo.toString());

            if (resultInfo.getRequest_Result().equalsIgnoreCase("success")) {
                returnInfo.setStatus("1");
            } else {
                returnInfo.setStatus("-100");
            }
        } catch (LambdaFunctionException lfe) {
            Logger.d("正在查询关系链结果errormessage", lfe.getDetails());
            returnInfo.setStatus("-100");
        } catch (Exception e) {
            returnInfo.setStatus("-100");
            Logger.d("正在查询关系链结果errormessage", e.getMessage());
        }


        return returnInfo;
    }

    @Override
    protected void bindListeners() {

    }
}
