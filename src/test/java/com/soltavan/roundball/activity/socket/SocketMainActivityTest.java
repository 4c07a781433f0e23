/*
 * Follows the smart socket screen from a paired device whose reported switch is off. The button
 * sends working_status on, and the screen must then show on. A later report of an off state and a
 * power reading must replace that. The power statistics button opens PowerStatisticActivity, which
 * shows the local price and opens SetPowerPriceActivity from its own button.
 */
package com.soltavan.roundball.activity.socket;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.CloudTestSupport;
import com.soltavan.roundball.DeviceHost;
import com.soltavan.roundball.model.RobotStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The smart socket toggles through its shadow, the switch state it reports is shown, and its statistics open. */
@RunWith(RobolectricTestRunner.class)
public class SocketMainActivityTest extends CloudTestSupport {

    @Test
    public void theSwitchTogglesAndTheReportedStateIsShown() throws Exception {
        String socket = DeviceHost.pair("sock-pw-", "{\"connected\":\"true\",\"sock1_status\":\"off\",\"power_W\":0}");
        SocketMainActivity screen = DeviceHost.open(SocketMainActivity.class, DeviceHost.thing(socket, new RobotStatus()));
        TextView state = screen.findViewById(R.id.socket_state);
        // Before any click the state text is power_off, matching the sock1_status off the pairing
        // reported.
        assertEquals(screen.getString(R.string.power_off), state.getText().toString());

        screen.findViewById(R.id.socket_btn).performClick();
        DeviceHost.applied(socket, "working_status", "on");
        waitFor("the socket shown on", () -> screen.getString(R.string.power_on).equals(state.getText().toString()));

        // The report switches the socket off and brings power_W 12 and one energy_info entry. The
        // reading must land in the screen's robot status.
        DeviceHost.report(socket, "{\"sock1_status\":\"off\",\"power_W\":12,\"energy_info\":[{\"date\":\"03_15\",\"use_W_h\":120}]}", "the socket shown off",
                () -> screen.getString(R.string.power_off).equals(state.getText().toString()));
        assertEquals(12, screen.robotInfo.getmRobotStatus().getPower_W());

        screen.findViewById(R.id.socket_power_statistics).performClick();
        // Robolectric only records the started intent, so the statistics page is built from it by
        // hand.
        Intent statistics = Shadows.shadowOf(screen).getNextStartedActivity();
        PowerStatisticActivity page = Robolectric.buildActivity(PowerStatisticActivity.class, statistics).setup().get();
        // With no price set, the price line is format_local_price filled with 0.
        assertEquals(page.getString(R.string.format_local_price, "0"), ((TextView) page.findViewById(R.id.local_power_price)).getText().toString());
        page.findViewById(R.id.set_local_power_price).performClick();
        assertEquals(SetPowerPriceActivity.class.getName(), Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
