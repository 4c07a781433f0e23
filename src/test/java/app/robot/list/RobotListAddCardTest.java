/*
 * Opens MainActivity on TestHost and clicks the last card of the robot list, then the add hint.
 * After each click it checks that the next started activity is BarcodeScan2Activity.
 */
package app.robot.list;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.TestHost;
import com.soltavan.roundball.activity.MainActivity;
import com.soltavan.roundball.activity.deploy.BarcodeScan2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The robot list's add card (after the robots) and its add hint open the code scanner. */
@RunWith(RobolectricTestRunner.class)
public class RobotListAddCardTest {

    @Test
    public void theAddCardAndTheHintOpenTheScanner() {
        // Started before the activity is built, because setup() already runs onCreate through
        // onResume.
        TestHost.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posted work so the RecyclerView has bound and attached its children before they are
        // read.
        ShadowLooper.idleMainLooper();
        RecyclerView list = main.findViewById(R.id.robot_rv);
        // getChildAt sees only attached children, so taking the last one as the add card assumes
        // every card fits in the list's viewport.
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.robot_card).performClick();
        assertEquals(BarcodeScan2Activity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // getNextStartedActivity removes the intent it returns, so this check sees the hint's
        // intent, not the card's.
        main.findViewById(R.id.robot_txt_addHint).performClick();
        assertEquals(BarcodeScan2Activity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
