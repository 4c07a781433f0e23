/*
 * Lists the contacts passed in the intent with selection marks and deletes members by message. The
 * title's delete button is wired to RobotDelFamilyClickListener, and deleteChecked sends the JIDs
 * of the selected contacts as a type 700 message to the family id over the XMPP connection. The
 * family id comes from the "intent_str" extra and the contacts from "intent_beans". Without extras
 * the activity closes. RobotDelFamilyResultCallback receives the send result.
 */
package com.soltavan.roundball.activity.zcopy;

import android.widget.ListView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.Msg;
import com.soltavan.roundball.rtc.RtcMessageFactory;
import com.soltavan.roundball.view.dialog.ConfirmDialog2;

import app.ui.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

//删除成员界面
public class RobotDelFamilyActivity extends BaseActivity
{
    private ListView listView;
    private ArrayList<Contact> contacts;
    private String familyId;
    private BaseListAdapter<Contact> adapter;

    @Override
    protected void initViews()
    {
        listView = (ListView)findViewById(R.id.robotDelFamily_lv);
    }

    @Override
    protected void setupContent()
    {
        if(getIntent() != null && getIntent().getExtras() != null)
        {
            familyId = getIntent().getExtras().getString("intent_str");
            contacts = getIntent().getExtras().getParcelableArrayList("intent_beans");
        } else
        {
            closeActivity();
        }
        titleView.setBackBtn(getString(R.string.back));
        titleView.setTitle(R.string.title_robotDelFamily);
        titleView.setRightBtn(getString(R.string.del), new RobotDelFamilyClickListener(this));
        adapter = new RobotDelFamilyAdapter(this, thisActivity, contacts, R.layout.item_robot_del_family);
        listView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.a_robot_del_family;
    }

    @Override
    protected void bindListeners()
    {
    }

    @Override
    public void onXmppConnected()
    {
    }

    @Override
    public void onXmppDisconnected()
    {
    }

    /**
     * Collects the JID of each selected contact in list order. An empty selection shows a
     * single-button dialog and sends nothing.
     */
    final void deleteChecked()
    {
        List<String> members = new ArrayList<String>();
        for(int i = 0; i < contacts.size(); i++)
        {
            Contact bean = (Contact)contacts.get(i);
            if(bean.isSelect())
                members.add(bean.getJID());
        }

        if(members.size() == 0)
        {
            new ConfirmDialog2(thisActivity).title(getString(R.string.robotDelFamily_no_checked)).singleButton().show();
            return;
        }
        // The message goes out only when a connection exists; otherwise the call ends silently
        // with no feedback.
        Msg msg = new Msg(familyId, 700);
        msg.setBody(RtcMessageFactory.membersToBody(members));
        if(xmppConnection != null)
            xmppConnection.sendMessageWithCallback(msg, new RobotDelFamilyResultCallback(this));
    }
}
