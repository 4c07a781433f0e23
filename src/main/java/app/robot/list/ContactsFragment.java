package app.robot.list;

import android.view.View;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.MainActivity;
import com.soltavan.roundball.activity.contacts.ContactsAddActivity;
import com.soltavan.roundball.activity.contacts.PhoneAddActivity;
import com.soltavan.roundball.activity.deploy.BarcodeScan2Activity;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.DisplayNotifyMsg;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.view.LayoutLoadingView;
import com.soltavan.roundball.view.dialog.PopupDialog;
import com.soltavan.roundball.view.swipemenulistview.SwipeMenuListView;

import app.ui.adapter.ContactsAdapter;
import app.core.base.util.ActivityNavigator;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts tab. needsLoad makes sure the initial load event 2005 is posted at most once, from
 * whichever comes first: the XMPP bind or the fragment becoming visible.
 */
public class ContactsFragment extends BaseFragment implements View.OnClickListener {

    private boolean needsLoad = true;

    private SwipeMenuListView listView;
    private LayoutLoadingView loadingView;
    private ContactsAdapter adapter;

    private View headView;
    private TextView numText;
    private View headLine;

    private PopupDialog addDialog = new PopupDialog();

    ArrayList<Contact> contacts = new ArrayList<>();
    ArrayList<RobotInfo> robots = new ArrayList<>();

    @Override
    public void onXmppBound() {
        // This runs only the first time. Clearing the flag before posting means a later
        // onVisibleChanged will not post the event again.
        if (needsLoad) {
            needsLoad = false;
            EventBus.getDefault().post(new EventBean(2005));
        }
    }

    @Override
    public void onXmppUnbound() {
    }

    @Override
    protected void initViews() {
        listView = (SwipeMenuListView) findView(R.id.contacts_listView);
        headView = View.inflate(context, R.layout.view_contacts_head, null);
        numText = (TextView) headView.findViewById(R.id.contacts_txt_num);
        headLine = headView.findViewById(R.id.contacts_view_line);
        loadingView = (LayoutLoadingView) findView(R.id.all_view_loading);
    }

    @Override
    protected View createView() {
        return View.inflate(context, R.layout.f_contacts, null);
    }

    @Override
    protected void setupContent() {
        titleView.setTitle(R.string.main_title_txt3);
        // The host activity must be a MainActivity, or this cast throws.
        titleView.setupStatusBar(((MainActivity) getActivity()).getStatusBarHeight(), R.color.colorPrimaryDark);

        RemarkMenuCreator menuCreator = new RemarkMenuCreator(this);

        listView.addHeaderView(headView);

        adapter = new ContactsAdapter(context, contacts, robots);
        listView.setAdapter(adapter);
        listView.setMenuCreator(menuCreator);

        // The divider in the header shows only while the adapter has no rows. Every refresh path
        // repeats this check.
        headLine.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);

    }

    @Override
    protected void bindListeners() {
        headView.setOnClickListener(new NewFamilyClickListener(this)); // 通知

        listView.setOnListItemClickListener(new MenuItemClickListener(this)); // 点击

        listView.setOnMenuItemClickListener(new MenuNoteListener(this));
    }

    public void refreshAdapter() {

        if (null != adapter) {
            adapter.notifyDataSetChanged();
            // This is skipped while adapter is null, i.e. before setupContent has run.
            headLine.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void updateUnreadCount() {
        // The badge is left untouched until the service is bound. Only notifications with message
        // type 0 are counted.
        if (null != xmppService) {
            // 未读消息数
            List<DisplayNotifyMsg> list = xmppService.getPendingNotifications();
            int count = 0;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getmMsgType() == 0) {
                    count++;
                }
            }

            if (null != numText) {
                // INVISIBLE rather than GONE keeps the header layout stable when the count drops
                // to zero.
                numText.setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);
                numText.setText(String.valueOf(count));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contacts_txt_addRobot:
                // Each menu option closes the add dialog before opening its screen.
                addDialog.dismiss();
                ActivityNavigator.startActivity(context, BarcodeScan2Activity.class);
                break;
            case R.id.contacts_txt_addForPhone:
                addDialog.dismiss();
                ActivityNavigator.startActivity(context, PhoneAddActivity.class);
                break;
            case R.id.contacts_txt_addForFamily:
                addDialog.dismiss();
                ActivityNavigator.startActivity(context, ContactsAddActivity.class);
                break;
        }
    }

    /**
     * The same contacts list instance is cleared and refilled in place, not replaced.
     */
    public void setContacts(List<RobotInfo> robots, List<Contact> contacts) {
        this.contacts.clear();
        this.contacts.addAll(contacts);

        updateContent();
    }

    private void updateContent() {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
            headLine.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
        // The loading view is hidden only once. Nulling it makes every later update skip this
        // step.
        if (null != loadingView) {
            loadingView.hide();
            loadingView = null;
        }
    }

    @Override
    protected void onVisibleChanged(boolean visible) {
        // This is the fallback load trigger when the service was already bound before the fragment
        // became visible.
        if (needsLoad) {
            if (null != xmppService) {
                needsLoad = false;
                EventBus.getDefault().post(new EventBean(2005));
            }
        }
        updateUnreadCount();
    }

}
