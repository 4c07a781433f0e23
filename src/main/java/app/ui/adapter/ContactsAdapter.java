/*
 * Builds the contacts page as a flat list of plain TextView rows made in code. robotRows counts
 * the title plus the robots, and getCount adds the add row, which is always present, and the
 * contacts. getItem maps a position back to a robot, a contact, or null for the two label rows,
 * and getView picks each row's text by the item's type. Both lists are held as given, so their
 * current sizes decide the layout on every call.
 */
package app.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.RobotInfo;

import java.util.List;

import app.core.base.util.RobotUtil;

/**
 * Contacts page rows. With robots: a "My robots" title, the robots, an "Add a robot" row, then
 * the family contacts; without robots the title and robot rows are left out.
 */
public class ContactsAdapter extends BaseAdapter {
    private final Context context;
    private final List<Contact> contacts;
    private final List<RobotInfo> robots;

    public ContactsAdapter(Context context, List<Contact> contacts, List<RobotInfo> robots) {
        this.context = context;
        this.contacts = contacts;
        this.robots = robots;
    }

    private int robotRows() {
        // Two robots give 3 rows (the title plus the two robots); no robots give 0, which drops
        // the title too.
        return robots.isEmpty() ? 0 : robots.size() + 1;
    }

    @Override
    public int getCount() {
        // Example with 2 robots and 3 contacts: 3 + 1 + 3 = 7 rows. Position 0 is the title, 1–2
        // are robots, 3 is the add row and 4–6 are contacts 0–2. With no robots, position 0 is the
        // add row and contacts start at 1.
        return robotRows() + 1 + contacts.size();
    }

    @Override
    public Object getItem(int position) {
        int robotRows = robotRows();
        if (position > 0 && position < robotRows) {
            return robots.get(position - 1);
        }
        // Positions 0 and robotRows fail both tests and return null; with no robots, only position
        // 0 does.
        return position > robotRows ? contacts.get(position - robotRows - 1) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every recycled view is a TextView made here, yet each bind resets padding, gravity and
        // size. The padding is 16 dp converted with the display density, for example 32 px at
        // density 2.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        Object item = getItem(position);
        if (item instanceof RobotInfo) {
            row.setText(RobotUtil.getDisplayName((RobotInfo) item));
        } else if (item instanceof Contact) {
            row.setText(RobotUtil.getDisplayName((Contact) item));
        } else {
            // A null item is a label row: the add row when position equals robotRows, and
            // otherwise the title at position 0.
            row.setText(position == robotRows() ? R.string.view_contacts_add_robot : R.string.view_contacts_robots);
        }
        return row;
    }
}
