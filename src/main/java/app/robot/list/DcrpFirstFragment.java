/*
 * A static Dcrp screen that only inflates the f_dcrp1 layout. Every other lifecycle and XMPP hook
 * is left empty, so this fragment has no views, listeners or state of its own.
 */
package app.robot.list;

import android.view.View;

import com.soltavan.roundBall.R;

public class DcrpFirstFragment extends DcrpBaseFragment {

    @Override
    protected void initViews() {

    }

    @Override
    protected View createView() {
        return View.inflate(context, R.layout.f_dcrp1, null);
    }

    @Override
    protected void setupContent() {

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    public void onXmppBound() {

    }

    @Override
    public void onXmppUnbound() {

    }
}
