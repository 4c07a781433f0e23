/*
 * Lists contacts with a selection state so the robot from the intent can be shared with the chosen
 * ones. setupContent reads the account, the robot and the account list from the extras, then sets
 * up the title buttons and the list adapter. It also registers a handler under event 80 on the
 * EventBus2 singleton and, for AWS robots only, takes the Lambda factory from AwsServiceManager.
 * shareWithSelected gathers the region codes of the selected contacts, checks the first one
 * against the server address and hands the codes to AddFamilyCallback through TaskRunner.
 * shareDeviceToUser performs one share through the Lambda factory and reports status "1" or
 * "-100".
 */
package com.soltavan.roundball.activity.simple;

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
 * @描述: 分享机器人联系人界面
 **/
public class SRobotAddFamilyActivity extends BaseActivity {

    /**
     * 联系人列表适配器
     **/
    BaseListAdapter<Contact> contactAdapter;

    /**
     * 联系人列表集合
     **/
    ArrayList<Contact> contacts = new ArrayList<>();

    /**
     * 界面传入的字符串
     **/
    String userAccount;

    /**
     * 联系人列表
     **/
    private ListView contactList;

    /**
     * 空家人或空关系人时显示的提示页面
     */
    private View emptyGroup;

    /**
     * 机器人数据
     **/
    RobotInfo robotInfo;

    /**
     * Lambda 调用工厂
     */
    private LambdaInvokerFactory lambdaInvokerFactory;

    /**
     * 界面传入的账号列表
     **/
    ArrayList<String> selectedAccounts = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.a_robot_add_family;
    }

    @Override
    public void onXmppConnected() {
        Logger.d("开始在数据库中查找家人", "yes");
        // 80 is the same key that initLambdaInvoker registers ContactListHandlerCallback under.
        xmppConnection.setStatus(80);
    }

    @Override
    protected void initViews() {
        contactList = findViewById(R.id.robotAddFamily_lv);
        emptyGroup = findViewById(R.id.errorRobot_group);
        TextView hintText = findViewById(R.id.errorRobot_txt_hint);
        hintText.setText(R.string.need_add_family);
    }

    @Override
    protected void setupContent() {
        // All three values come from the same bundle; without extras the screen closes and returns
        // before robotInfo is used below.
        if (null != getIntent() && null != getIntent().getExtras()) {
            userAccount = getIntent().getExtras().getString("intent_str");
            robotInfo = getIntent().getExtras().getParcelable("intent_robot_bean");
            selectedAccounts = getIntent().getExtras().getStringArrayList("intent_strs");
        } else {
            closeActivity();
            return;
        }
        titleView.setLeftBtn(getString(R.string.cancel), new FinishClickListener(this));
        titleView.setTitle(R.string.title_robotAddFamily);
        titleView.setRightBtn(getString(R.string.complete), new RefreshClickListener(this));
        contactAdapter = new ContactAdapter(this, thisActivity, contacts, R.layout.item_robot_del_family);
        contactList.setAdapter(contactAdapter);
        // The event handler is registered for every robot, but the Lambda factory only for AWS
        // robots.
        initLambdaInvoker();
        if (robotInfo.getIsAwsRobot()) {
            createLambdaInvoker();
        }
    }


    @Override
    public void onXmppDisconnected() {

    }

    @Override
    protected void bindListeners() {
    }

    /**
     * 把机器人分享给选中的联系人
     **/
    final void shareWithSelected() {

        //选中的第一个账号须与当前账号属于同一区域
        List<String> regions = new ArrayList<>();
        // Collects one region code per selected contact, in list order.
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).isSelect()) {
                regions.add(RobotUtil.getRegionCode(contacts.get(i).getJID()));
            }
        }

        // If nothing is selected, a dialog is shown and nothing is shared.
        if (regions.size() == 0) {
            new ConfirmDialog2(thisActivity).setMessage(getString(R.string.robotAddFamily_no_checked)).create().show();
            return;
        }

        // Only the first selected region is compared with the server address, with both split on
        // "-". "a-x" against "a-y" passes. "a" against "a-x" fails on the part count. "a-x"
        // against "b-x" fails on the first part, which is compared without regard to case.
        String shareUserAddress = regions.get(0);
        String[] userSplit = shareUserAddress.split("-");
        String yourAddress = TApplication.getServerAddress();
        String[] yourAddressSplit = yourAddress.split("-");

        if (userSplit.length != yourAddressSplit.length) {
            new ConfirmDialog2(thisActivity).setMessage(getString(R.string.share_must_same_area)).create().show();
            return;
        }

        // When both values have a single part, no part is compared and the check passes.
        if (userSplit.length > 1 && yourAddressSplit.length > 1 && !userSplit[0].equalsIgnoreCase(yourAddressSplit[0])) {
            new ConfirmDialog2(thisActivity).setMessage(getString(R.string.share_must_same_area)).create().show();
            return;
        }
        Logger.d("电话号码", shareUserAddress + "----" + yourAddress);

        // The task receives the list of region codes, not the contacts themselves.
        AddFamilyCallback shareTask = new AddFamilyCallback(SRobotAddFamilyActivity.this, thisActivity, getString(R.string.process_hand), true, regions);
        TaskRunner.execute(shareTask);
    }

    final void updateEmptyView() {
        // INVISIBLE hides the group but keeps its space in the layout.
        if (contacts.size() == 0) {
            emptyGroup.setVisibility(View.VISIBLE);
        } else {
            emptyGroup.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 注册联系人列表的回调
     */
    private void initLambdaInvoker() {
        EventBus2 eventBus = EventBus2.getInstance();
        eventBus.clear();
        eventBus.register(80, SRobotAddFamilyActivity.this, new ContactListHandlerCallback(SRobotAddFamilyActivity.this));
    }

    /**
     * 创建lambda工厂
     */
    private void createLambdaInvoker() {
        lambdaInvokerFactory = AwsServiceManager.getInstance().getLambdaFactory();
    }


    @Override
    public void finish() {
        // finish() is redirected to closeActivity, which adds the slide_no / slide_bottom exit
        // transition.
        closeActivity();
    }

    @Override
    public void closeActivity() {
        super.closeActivity();
        overridePendingTransition(R.anim.slide_no, R.anim.slide_bottom);
    }

    /**
     * 调用 Lambda 把机器人分享给指定账号
     */
    final ResponseBean<String> shareDeviceToUser(String userNumber) {
        ResponseBean<String> result = new ResponseBean<>();
        ShareDeviceRequestInfo info = new ShareDeviceRequestInfo();
        // The user's own server address is sent as the admin account and userNumber as the target;
        // the other fields come from robotInfo.
        info.setAdmin_User_Account(TApplication.getServerAddress());
        info.setIdentity_Id(robotInfo.getIdentity_Id());
        info.setTarget_User_Account(userNumber);
        info.setThing_Name(robotInfo.getThing_Name());
        info.setThing_Region(robotInfo.getThing_Region());
        info.setRegion_Info(robotInfo.getRegion_Info());


        // lambdaInvokerFactory is set only for AWS robots. For any other robot build() throws a
        // NullPointerException, which the generic catch turns into "-100".
        try {
            LambdaFunctionInterface functionInterface = lambdaInvokerFactory.build(LambdaFunctionInterface.class);
            BaseLambdaResultInfo resultInfo = functionInterface.Admin_Share_Device(info);
            result.setObject(resultInfo.toString());
            Logger.d("添加联系人结果", resultInfo.toString());
            // Only a Request_Result of "success", in any letter case, gives status "1". Any other
            // result or any exception gives "-100", and the result text is stored only when the
            // call returns.
            if (resultInfo.getRequest_Result().equalsIgnoreCase("success")) {
                result.setStatus("1");
            } else {
                result.setStatus("-100");
            }

        } catch (LambdaFunctionException lfe) {
            Logger.d("正在查询关系链结果errormessage", lfe.getDetails());
            result.setStatus("-100");
        } catch (Exception e) {
            result.setStatus("-100");
            Logger.d("正在查询关系链结果errormessage", e.getMessage());
        }
        return result;
    }


}
