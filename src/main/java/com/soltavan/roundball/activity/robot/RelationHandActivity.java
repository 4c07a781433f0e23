/*
 * Shows a robot's associated contacts in a grid and lets the user remove them. setupContent reads
 * the RobotInfo from the intent, binds contacts to a RelationHandAdapter and starts a query;
 * queries and deletions run on TaskRunner through QueryRelationCallback and
 * DeleteRelationCallback, and refreshView updates the grid and empty view and dismisses the
 * loading dialog. A RESULT_OK return for request code 1000 starts a fresh query.
 */
package com.soltavan.roundball.activity.robot;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.model.lambda.QueryThingContactResult;

import app.ui.adapter.RelationHandAdapter;
import app.task.TaskRunner;
import app.util.DensityUtils;
import app.core.base.util.LoadingDialog;
import lib.common.base.util.ToastUtils;

import java.util.ArrayList;

/**
 * 关联之手
 */
public class RelationHandActivity extends BaseActivity implements RelationHandAdapter.OnDeleteListener {
    private GridView gridView;
    private RelationHandAdapter adapter;

    RobotInfo robotInfo;
    /**
     * The same list instance is passed to the adapter's constructor; refreshView shows the empty
     * view whenever it holds no entries.
     */
    ArrayList<QueryThingContactResult.RequestCotentBean> contacts = new ArrayList<>();
    private View emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.a_relation_hand;
    }


    /**
     * 刷新视图
     */
    final void refreshView() {
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(contacts.size() == 0 ? View.VISIBLE : View.GONE);
        LoadingDialog.dismiss();
    }

    /**
     * 查询关联人
     */
    final void loadContacts() {
        TaskRunner.execute(new QueryRelationCallback(this));
    }


    @Override
    public void onXmppConnected() {

    }

    @Override
    public void onXmppDisconnected() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press outside the title bar the adapter may claim the touch through
        // checkOutsideClick; returning true then stops the event before any child view gets it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (!DensityUtils.isTouchInViews(ev, new View[]{titleView})) {
                if (adapter.checkOutsideClick(ev)) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void initViews() {
        gridView = (GridView) findViewById(R.id.relation_gv);
        emptyView = findViewById(R.id.empty_group);
    }

    @Override
    protected void setupContent() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Without extras closeActivity runs and robotInfo stays null, so onDelete later
            // refuses deletions with a failure toast.
            robotInfo = (RobotInfo) getIntent().getExtras().getParcelable("intent_bean");
        } else {
            closeActivity();
        }

        titleView.setBackBtn(getString(R.string.back));
        titleView.setTitle(R.string.title_relationHand);

        adapter = new RelationHandAdapter(thisActivity, contacts, this);
        gridView.setAdapter(adapter);

        //查询关联人
        loadContacts();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1000 == requestCode
                && resultCode == RESULT_OK) {
            loadContacts();
        }
    }

    @Override
    protected void bindListeners() {
        titleView.setRightBtn(getString(R.string.add), new ShareDeviceClickListener(this));
    }


    /**
     * 删除关联人
     */
    private void addContact(QueryThingContactResult.RequestCotentBean contact) {
        // Shows the loading dialog, then hands the contact to DeleteRelationCallback on
        // TaskRunner; being private, it is reached only from onDelete.
        LoadingDialog.show(thisActivity, R.string.process_hand, true);
        TaskRunner.execute(new DeleteRelationCallback(this, contact));
    }


    @Override
    public void onDelete(QueryThingContactResult.RequestCotentBean contact) {
        // Deletion needs the robot from the intent; without it the adapter's delete request ends
        // in a failure toast.
        if (robotInfo == null) {
            ToastUtils.show(thisActivity, R.string.toast_delete_failed);
            return;
        }

        addContact(contact);
    }

}
