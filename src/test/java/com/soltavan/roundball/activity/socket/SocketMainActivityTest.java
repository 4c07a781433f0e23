package com.soltavan.roundball.activity.socket;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.CloudTestSupport;
import com.soltavan.roundball.DeviceHost;
import com.soltavan.roundball.model.RobotStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J25: the smart socket toggles through its shadow, and the switch state it reports is shown. */
@RunWith(RobolectricTestRunner.class)
public class SocketMainActivityTest extends CloudTestSupport {

    @Test
    public void theSwitchTogglesAndTheReportedStateIsShown() throws Exception {
        String socket = DeviceHost.pair("sock-pw-", "{\"connected\":\"true\",\"sock1_status\":\"off\",\"power_W\":0}");
        SocketMainActivity screen = DeviceHost.open(SocketMainActivity.class, DeviceHost.thing(socket, new RobotStatus()));
        TextView state = screen.findViewById(R.id.socket_state);
        assertEquals(screen.getString(R.string.power_off), state.getText().toString());

        screen.findViewById(R.id.socket_btn).performClick();
        DeviceHost.applied(socket, "working_status", "on");
        waitFor("the socket shown on", () -> screen.getString(R.string.power_on).equals(state.getText().toString()));

        DeviceHost.report(socket, "{\"sock1_status\":\"off\",\"power_W\":12}", "the socket shown off",
                () -> screen.getString(R.string.power_off).equals(state.getText().toString()));
        assertEquals(12, screen.robotInfo.getmRobotStatus().getPower_W());
    }
}
