/*
 * Connects a HandButton's state callbacks to the RelationHandAdapter that owns the row. onDel
 * passes the row's bean to the adapter's delete listener. onShow records this button as the
 * adapter's currentButton so that later outside-tap checks test against it.
 */
package app.ui.adapter;

import com.dd.morphingbutton.HandButton;
import com.soltavan.roundball.model.lambda.QueryThingContactResult;

class DeleteStateListener implements HandButton.OnStateListener {
    final HandButton button;
    final QueryThingContactResult.RequestCotentBean bean;
    final RelationHandAdapter owner;

    DeleteStateListener(RelationHandAdapter owner, HandButton button, QueryThingContactResult.RequestCotentBean bean) {
        this.owner = owner;
        this.button = button;
        this.bean = bean;
    }

    @Override
    public void onDel() {
        owner.listener.onDelete(bean);
    }

    @Override
    public void onShow() {
        owner.currentButton = button;
    }
}
