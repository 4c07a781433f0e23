/*
 * Drives the sign-in screen's country flow end to end under Robolectric. The sign-in place row
 * starts the picker, and the picker waits for its country list to load. Its search row starts the
 * search screen, and the first match for the typed text is handed back as a result. The picker
 * then starts a fresh sign-in screen whose place fields are checked. Each screen is built from the
 * intent its predecessor started, read with next, so the order of the clicks matters.
 */
package com.soltavan.roundball.activity.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.CloudTestSupport;
import com.soltavan.roundball.mobile.authUI.MySignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The sign-in screen's country picker lists the app server's countries; one found by search is taken. */
@RunWith(RobolectricTestRunner.class)
public class SelectPlaceActivityTest extends CloudTestSupport {

    @Test
    public void aCountryFoundBySearchIsShownOnTheSignInScreen() {
        MySignInActivity signIn = Robolectric.buildActivity(MySignInActivity.class).setup().get();
        signIn.findViewById(R.id.signIn_ll_place).performClick();
        SelectPlaceActivity picker = Robolectric.buildActivity(SelectPlaceActivity.class,
                next(signIn, SelectPlaceActivity.class)).setup().get();
        // The list fills asynchronously, so waitFor polls until it has at least one row before the
        // search is started.
        waitFor("the country list", () -> picker.placeListView.getCount() > 0);

        picker.findViewById(R.id.place_rl_search).performClick();
        // Kept so receiveResult can match the returned result to the request the picker made.
        Intent searching = next(picker, SearchPlaceActivity.class);
        SearchPlaceActivity search = Robolectric.buildActivity(SearchPlaceActivity.class, searching).setup().get();
        ((TextView) search.findViewById(R.id.place_edit_search)).setText("germ");
        // Row 0 is the first match for the typed text.
        Shadows.shadowOf((ListView) search.findViewById(R.id.place_search_lv)).performItemClick(0);
        // Handing the search screen's result intent to the picker is what makes it start the
        // sign-in screen read below.
        Shadows.shadowOf(picker).receiveResult(searching, Activity.RESULT_OK, Shadows.shadowOf(search).getResultIntent());

        MySignInActivity chosen = Robolectric.buildActivity(MySignInActivity.class,
                next(picker, MySignInActivity.class)).setup().get();
        // Name and dialing code are joined with one space, so each view must hold exactly its
        // part.
        assertEquals("Germany +49", form(chosen).getPlaceText().getText() + " " + form(chosen).getPlaceNum().getText());
    }
}
