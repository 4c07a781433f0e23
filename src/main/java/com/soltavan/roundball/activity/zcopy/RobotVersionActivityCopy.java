/*
 * Shows a robot's avatar and version and checks for and starts upgrades over XMPP. The robot info
 * and a version string come in the intent. If the version is empty, a query is sent once the
 * connection is up, and the answer arrives as event 2008. The check button sends an upgrade check
 * with the known version, answered by event 2009. upgradeRobot sends the upgrade request, answered
 * by event 2010. Replies reach onEventMainThread through EventBus.
 */
package com.soltavan.roundball.activity.zcopy;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.model.RobotUpgradeCheckBean;
import com.soltavan.roundball.model.RobotVersionBean;
import com.soltavan.roundball.view.dialog.ConfirmDialog2;
import com.soltavan.roundball.xmpp.packet.XmppPacketFactory;

import app.common.core.util.BitmapUtils;
import app.core.base.util.LoadingDialog;
import lib.common.base.util.ToastUtils;

import org.jivesoftware.smack.util.StringUtils;

//机器人版本界面
public class RobotVersionActivityCopy extends BaseActivity
{
    private ImageView avatarView;
    private TextView infoView;
    private RobotInfo robotInfo;
    private String robotVersion;

    @Override
    protected void initViews()
    {
        avatarView = (ImageView)findViewById(R.id.checkVersion_img_icon);
        infoView = (TextView)findViewById(R.id.checkVersion_txt_info);
    }

    @Override
    protected void setupContent()
    {
        titleView.setBackBtn(R.string.back);
        titleView.setTitle(R.string.title_check_version);
        if(getIntent() != null && getIntent().getExtras() != null)
        {
            robotInfo = (RobotInfo)getIntent().getExtras().getParcelable("intent_bean");
            // The "" default makes a missing version empty, which onXmppConnected and checkVersion
            // treat as unknown.
            robotVersion = getIntent().getExtras().getString("intent_str", "");
            infoView.setText(robotVersion);
            // The decoded source bitmap is recycled once the avatar bitmap has been made from it.
            if(robotInfo.getSmallAvatar() != null)
            {
                Bitmap avatar = BitmapUtils.decodeBitmap(robotInfo.getSmallAvatar());
                avatarView.setImageBitmap(BitmapUtils.toAvatarBitmap(avatar));
                avatar.recycle();
            }
        } else
        {
            closeActivity();
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.a_robot_version;
    }

    @Override
    protected void bindListeners()
    {
        findViewById(R.id.checkVersion_txt_check).setOnClickListener(new CheckVersionClickListener(this));
    }

    @Override
    public void onXmppConnected()
    {
        // A query is sent only while the version is unknown, addressed by the local part of the
        // robot's JID.
        if(robotInfo != null && xmppConnection != null && "".equals(robotVersion))
        {
            xmppConnection.sendPacket(XmppPacketFactory.createVersionQuery(StringUtils.parseName(robotInfo.getContact().getJID())));
        }
    }

    @Override
    public void onXmppDisconnected()
    {
    }

    @Override
    protected boolean usesEventBus()
    {
        return true;
    }

    public void onEventMainThread(EventBean event)
    {
        if(2008 == event.getWhat())
        {
            RobotVersionBean bean = (RobotVersionBean)event.getObj();
            // Accepted only when the result is 1, both fields are present and the reply's account
            // occurs in this robot's JID, so replies naming other accounts are ignored.
            if(1 == bean.getRequest_result() && bean.getRobotVersion() != null && bean.getRobotAccount() != null && robotInfo.getContact().getJID().contains(bean.getRobotAccount()))
            {
                robotVersion = bean.getRobotVersion();
                infoView.setText(robotVersion);
            }
        } else
        if(2009 == event.getWhat())
        {
            // Both the 2009 and 2010 replies dismiss the loading dialog shown by checkVersion or
            // upgradeRobot.
            LoadingDialog.dismiss();
            RobotUpgradeCheckBean bean = (RobotUpgradeCheckBean)event.getObj();
            // 0 shows a one-button dialog naming the current version. 1 shows a yes/no dialog
            // naming the latest version, with UpgradeConfirmListener on yes. Any other value shows
            // an error toast.
            if(bean.getRequest_result() == 0)
            {
                new ConfirmDialog2(thisActivity).singleButton().title(getString(R.string.dialog_title_hint)).message(getString(R.string.dialog_robot_newest, new Object[] {
                    robotVersion
                })).show();
            } else
            if(bean.getRequest_result() == 1)
            {
                new ConfirmDialog2(thisActivity).message(getString(R.string.dialog_robot_have_new, new Object[] {
                    bean.getLatestVersion()
                })).title(getString(R.string.dialog_title_hint)).negativeButton(getString(R.string.no), null).positiveButton(getString(R.string.yes), new UpgradeConfirmListener(this)).show();
            } else
            {
                ToastUtils.show(thisActivity, R.string.toast_hand_error);
            }
        } else
        if(2010 == event.getWhat())
        {
            LoadingDialog.dismiss();
            // The reply object is compared in string form, so only "1" counts as success.
            if("1".equals(event.getObj().toString()))
                ToastUtils.show(thisActivity, R.string.toast_robot_update_success);
            else
                ToastUtils.show(thisActivity, R.string.toast_robot_update_error);
        }
    }

    final void checkVersion()
    {
        // A check needs a known version; an empty one only shows an error toast.
        if("".equals(robotVersion))
        {
            ToastUtils.show(thisActivity, R.string.toast_hand_error);
        } else
        {
            // Without robot info or a connection nothing is sent and no loading dialog appears.
            if(robotInfo != null && xmppConnection != null)
            {
                LoadingDialog.show(thisActivity, R.string.process_hand, true);
                xmppConnection.sendPacket(XmppPacketFactory.createUpgradeCheck(StringUtils.parseName(robotInfo.getContact().getJID()), robotVersion));
            }
            return;
        }
    }

    final void upgradeRobot()
    {
        // The empty branch makes the call do nothing when robot info or the connection is missing.
        if(robotInfo == null || xmppConnection == null);
        else
        {
            LoadingDialog.show(thisActivity, R.string.process_hand, true);
            xmppConnection.sendPacket(XmppPacketFactory.createUpgrade(StringUtils.parseName(robotInfo.getContact().getJID())));
        }
    }
}
