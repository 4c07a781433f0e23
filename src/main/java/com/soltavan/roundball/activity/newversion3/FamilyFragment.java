/*
 * Fragment for the family screen: it inflates fragment_family, looks up the title view, device
 * list and add button, and opens AddNewDevicesActivity when the add button is tapped. Content
 * setup and the XMPP bound and unbound hooks are left empty.
 */
package com.soltavan.roundball.activity.newversion3;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.view.TitleView;

import app.robot.list.BaseFragment;
import app.core.base.util.ActivityNavigator;

public class FamilyFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView devicesList;
    private TextView addButton;


    @Override
    protected View createView() {
        View rootView = View.inflate(context, R.layout.fragment_family, null);
        return rootView;
    }

    @Override
    protected void initViews() {
        // titleView is not declared in this class, so it is an inherited field that gets assigned
        // here.
        titleView = (TitleView) findView(R.id.title_view);
        devicesList = (RecyclerView) findView(R.id.my_devices_list);
        addButton = (TextView) findView(R.id.add_devices_btn);
    }

    @Override
    protected void setupContent() {

    }

    @Override
    protected void bindListeners() {
        // Only the add button uses this fragment as its click listener, so onClick needs to check
        // just that id.
        addButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.add_devices_btn) { // 添加机器人，进入添加新设备
            ActivityNavigator.start(context, AddNewDevicesActivity.class);
        }
    }

    @Override
    public void onXmppBound() {

    }

    @Override
    public void onXmppUnbound() {

    }

}
