/*
 * Lists the connection's pending notifications of type 0, with an empty-state hint when there are
 * none. refreshList refills messages in place, notifies the adapter and toggles the empty view; it
 * runs when the XMPP connection comes up. A bus listener for code 72 and a Handler are both built
 * around this activity. Events with code 2007 sent to onEventMainThread post a delayed message 102
 * to that Handler when an entry matches searchKeyword.
 */
package com.soltavan.roundball.activity.contacts;

import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.DisplayNotifyMsg;
import com.soltavan.roundball.model.EventBean;

import app.ui.adapter.BaseListAdapter;
import lib.common.base.event.EventBus2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NewFamilyActivity extends BaseActivity {
    private ListView listView;
    private TextView hintView;
    private View emptyView;

    /**
     * Handed to the adapter in setupContent; refreshList refills this same list and then notifies.
     */
    private List<DisplayNotifyMsg> messages = new ArrayList<DisplayNotifyMsg>();
    private BaseListAdapter<DisplayNotifyMsg> adapter;
    private EventBus2 eventHub;

    /**
     * Package-private; null means no pending match. It is cleared on the first match, so one
     * keyword posts at most one message.
     */
    String searchKeyword = null;
    private final int msgCode100 = 100;
    private final int msgCode101 = 101;
    /**
     * The code posted with a 100 ms delay from onEventMainThread.
     */
    private final int msgCode102 = 102;

    /**
     * Keeps items whose getmMsgType() is 0; e.g. pending items typed 0, 1, 0 leave two rows. The
     * empty view shows only when no type-0 item remains.
     */
    final void refreshList() {
        List<DisplayNotifyMsg> msgs = xmppConnection.getPendingNotifications();
        messages.clear();
        DisplayNotifyMsg msg;

        for (int i = 0; i < msgs.size(); i++) {
            msg = msgs.get(i);
            if (msg.getmMsgType() == 0) {
                messages.add(msg);
            }
        }
        adapter.notifyDataSetChanged();
        if (messages.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void registerHandlers() {
        eventHub = EventBus2.getInstance();
        eventHub.reset();
        eventHub.register(72, this, new NewFamilyRefreshListener(this));
    }

    @Override
    public void onXmppConnected() {
        refreshList();
    }

    @Override
    public void onXmppDisconnected() {
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.newFamily_listView);
        emptyView = findViewById(R.id.errorRobot_group);
        hintView = (TextView) findViewById(R.id.errorRobot_txt_hint);
        hintView.setText(R.string.news_txt_zero);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_new_family;
    }

    @Override
    protected void setupContent() {
        titleView.setBackBtn(R.string.back);
        titleView.setTitle(R.string.title_newFamily);

        adapter = new NewFamilyAdapter(this, thisActivity, messages, R.layout.item_new_family);
        listView.setAdapter(adapter);
    }

    @Override
    protected void bindListeners() {
        registerHandlers();
    }

    /**
     * A Handler made without a Looper binds to the looper of the thread that creates it; messages
     * go to NewFamilyMessageHandler with this activity.
     */
    Handler handler = new Handler(new NewFamilyMessageHandler(this));

    public void onEventMainThread(EventBean event) {
        switch (event.getWhat()) {
            case 2007:
                // the first entry matching the pending keyword triggers a delayed refresh
                @SuppressWarnings("unchecked") Collection<String> emails = (Collection<String>) event.getObj();
                for (String email : emails) {
                    // The test runs both ways: keyword "ann" matches entry "anna@x" by contains,
                    // and keyword "anna@x/res" matches entry "anna@x" by the reverse test.
                    if (searchKeyword != null && (email.contains(searchKeyword) || searchKeyword.contains(email))) {
                        handler.sendEmptyMessageDelayed(msgCode102, 100);
                        searchKeyword = null;
                    }
                }
                break;
        }
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }
}
