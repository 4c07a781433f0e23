/*
 * Shared base for the Dcrp fragments, holding a url field that starts null.
 */
package app.robot.list;

public abstract class DcrpBaseFragment extends BaseFragment {
    protected String url = null;
}
