/*
 * Shows, in a grid, the contacts that the robot from the intent is shared with, plus an
 * empty-state view when there are none. loadRelations opens the LoadingDialog and runs
 * QueryRelationContactsTask. refreshList redraws the adapter, toggles the empty view by the size
 * of contacts and dismisses the dialog. Deleting an item from the adapter runs DeleteFamilyTask
 * under the same dialog. RESULT_OK for request 1000 reloads the list.
 */
package com.soltavan.roundball.activity.simple;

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

import java.util.ArrayList;

public class SRelationHandActivity extends BaseActivity implements RelationHandAdapter.OnDeleteListener {

    /**
     * 序列化过来的值
     **/
    RobotInfo robotInfo;

    /**
     * 关系人列表
     **/
    ArrayList<QueryThingContactResult.RequestCotentBean> contacts = new ArrayList<>();

    /**
     * 联系人适配器
     **/
    private RelationHandAdapter relationAdapter;

    /**
     * 联系人列表
     **/
    private GridView relationGrid;

    /**
     * 未分享过人的界面
     */
    private View emptyGroup;

    @Override
    protected int getLayoutId() {
        return R.layout.a_relation_hand;
    }

    @Override
    public void onXmppConnected() {

    }

    @Override
    public void onXmppDisconnected() {
    }

    @Override
    protected void initViews() {
        relationGrid = findViewById(R.id.relation_gv);
        emptyGroup = findViewById(R.id.empty_group);
    }

    @Override
    protected void setupContent() {
        if (null != getIntent() && null != getIntent().getExtras()) {
            robotInfo = getIntent().getExtras().getParcelable("intent_bean");
        } else {
            closeActivity();
        }
        titleView.setBackBtn(getString(R.string.back));
        titleView.setTitle(R.string.title_relationHand);
        relationAdapter = new RelationHandAdapter(thisActivity, contacts, this);
        relationGrid.setAdapter(relationAdapter);
        loadRelations();

    }

    /**
     * 刷新界面
     **/
    final void refreshList() {
        relationAdapter.notifyDataSetChanged();
        // An empty list shows the empty-state group and a non-empty one hides it; the dialog
        // opened by loadRelations or onDelete is dismissed here.
        emptyGroup.setVisibility(contacts.size() == 0 ? View.VISIBLE : View.GONE);
        LoadingDialog.dismiss();
    }

    /**
     * 加载分享过的人
     */
    final void loadRelations() {
        LoadingDialog.show(this);
        TaskRunner.execute(new QueryRelationContactsTask(SRelationHandActivity.this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request 1000 returning RESULT_OK reloads; other codes, and a cancelled 1000,
            // leave the list as it is.
            case 1000: {
                if (RESULT_OK == resultCode) {
                    loadRelations();
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press that DensityUtils does not report as outside the title view, the adapter's
        // checkOutsideClick decides. If it returns true the event is consumed and not passed on;
        // every other event is dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (!DensityUtils.isOutsideViews(ev, new View[]{titleView})) {
                if (relationAdapter.checkOutsideClick(ev)) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void bindListeners() {
        titleView.setRightBtn(getString(R.string.add), new ShareDeviceClickListener(SRelationHandActivity.this));
    }


    @Override
    public void onDelete(QueryThingContactResult.RequestCotentBean data) {
        // The dialog is shown before the delete task runs; refreshList is where it gets dismissed.
        LoadingDialog.show(this);
        TaskRunner.execute(new DeleteFamilyTask(SRelationHandActivity.this, data));

    }
}
