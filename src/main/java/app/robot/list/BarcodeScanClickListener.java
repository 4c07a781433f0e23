package app.robot.list;

import android.view.View;

import com.soltavan.roundball.activity.deploy.BarcodeScan2Activity;
import app.core.base.util.ActivityNavigator;

/**
 * Opens the barcode scan screen from the fragment's context.
 */
class BarcodeScanClickListener implements View.OnClickListener {
    final RobotListFragment adapter;

    BarcodeScanClickListener(RobotListFragment adapter_) {
        adapter = adapter_;
    }

    @Override
    public void onClick(View view) {
        ActivityNavigator.navigate(adapter.context, BarcodeScan2Activity.class);
    }
}
