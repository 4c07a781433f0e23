/*
 * Lists the contacts from the intent for selection and deletes the selected members with a
 * background DelFamilyTask. The family id and contacts come from the "intent_str" and
 * "intent_beans" extras. The title bar and adapter are set up only when extras exist; otherwise
 * the activity closes. familyId has package access, so other code in this package can read it.
 */
package com.soltavan.roundball.activity.zcopy;

import android.widget.ListView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.view.dialog.ConfirmDialog2;

import app.ui.adapter.BaseListAdapter;
import app.task.TaskRunner;
import app.core.base.util.RobotUtil;

import java.util.ArrayList;
import java.util.List;

//删除成员界面 具体动作
public class SRobotDelFamilyActivity extends BaseActivity
{
    private ListView listView;
    private ArrayList<Contact> contacts;
    String familyId;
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
            titleView.setBackBtn(getString(R.string.back));
            titleView.setTitle(R.string.title_robotDelFamily);
            titleView.setRightBtn(getString(R.string.del), new SRobotDelFamilyClickListener(this));
            adapter = new ContactListAdapter(this, thisActivity, contacts, R.layout.item_robot_del_family);
            listView.setAdapter(adapter);
        } else
        {
            closeActivity();
        }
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
     * Gathers the account form of each selected contact's JID, through RobotUtil.jidToAccount, in
     * list order.
     */
    final void deleteChecked()
    {
        List members = new ArrayList<>();
        for(int i = 0; i < contacts.size(); i++)
        {
            Contact bean = (Contact)contacts.get(i);
            if(bean.isSelect())
            	members.add(RobotUtil.jidToAccount(bean.getJID()));
        }

        //没有选择任何群成员
        if(members.size() == 0)
        {
            new ConfirmDialog2(thisActivity).title(getString(R.string.robotDelFamily_no_checked)).singleButton().show();
            return;
        }
        // The account list goes to DelFamilyTask, which TaskRunner runs with the process_hand text
        // as its message.
        TaskRunner.execute(new DelFamilyTask(this, thisActivity, getString(R.string.process_hand), true, members));
    }
}
