package app.robot.list;

import android.os.Bundle;
import android.view.View;

import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.xmpp.chat.ChatActivity;
import app.core.base.util.ActivityNavigator;

/**
 * Opens ChatActivity for the same fixed address whose unread count ChatListLoader shows.
 */
class ChatClickListener implements View.OnClickListener {
    final RobotListFragment adapter;

    ChatClickListener(RobotListFragment adapter_) {
        adapter = adapter_;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_bean", new Contact("11111111111@family"));
        // ChatActivity receives this flag as true.
        bundle.putBoolean("intent_bl", true);
        ActivityNavigator.navigate(adapter.context, ChatActivity.class, bundle);
    }
}
