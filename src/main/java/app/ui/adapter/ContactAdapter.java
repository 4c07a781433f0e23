/*
 * A ListView adapter that shows one row per contact with an avatar and a display name. It reuses
 * recycled row views and resolves the avatar bitmap and the name through RobotUtil on every bind.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.RobotInfo;

import app.util.DensityUtils;
import app.core.base.util.RobotUtil;

import java.util.List;

public class ContactAdapter extends BaseAdapter {
    private Context context;
    private List<Contact> contacts;
    private RobotInfo robotInfo;

    public ContactAdapter(Context context, List<Contact> contacts, RobotInfo robotInfo) {
        this.context = context;
        this.contacts = contacts;
        this.robotInfo = robotInfo;
    }

    public int getCount() {
        // The contacts list must be non-null. Its size is read directly.
        return contacts.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        if (convertView == null)
            view = View.inflate(context, R.layout.item_relation_hand2, null);
        else
            view = convertView;
        ImageView relationHand_img_head = (ImageView) DensityUtils.findView(view, R.id.relationHand_img_head);
        TextView relationHand_txt_name = (TextView) DensityUtils.findView(view, R.id.relationHand_txt_name);
        // The row view is disabled on every bind, whether it is new or recycled.
        view.setEnabled(false);

        Contact bean = contacts.get(position);
        // The avatar is rebuilt on each bind. The drawable id in the array is passed along with
        // the avatar data to RobotUtil.
        relationHand_img_head.setImageBitmap(RobotUtil.getAvatarBitmap(
                context.getResources(), bean.getUserAvatar(), false, new int[]{R.drawable.img_detail_head_bg}));
        relationHand_txt_name.setText(RobotUtil.getContactName(bean));

        return view;
    }
}
