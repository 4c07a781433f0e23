/*
 * A ListView adapter for phone contacts, grouped alphabetically by each entry's sort letters. A
 * section is identified by the character code of the first sort letter. A catalog header is shown
 * on the first row of each section, and the divider is hidden on the row just before a new
 * section. Entries without a name show a prompt built from the number instead, with no header or
 * checkbox. Each row's layout gets a click listener bound to its Phone.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.Phone;

import java.util.List;

/**
 *@Description: 用来显示联系人的adapter
 */
public class PhoneListAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    /**
     * This field is package-private and set only through setClickListener. getView does not read
     * it directly.
     */
    PhoneClickListener clickListener;

    public interface PhoneClickListener {
        void onCheckChanged(boolean isChecked, Phone phone);
    }

    public void setClickListener(PhoneClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private List<Phone> phones = null;

    public PhoneListAdapter(Context context, List<Phone> phones) {
        this.context = context;
        this.phones = phones;
    }

    public int getCount() {
        return this.phones.size();
    }

    public Object getItem(int position) {
        return phones.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A linear scan that returns the first index whose upper-cased first sort character equals the
     * section code, or -1. For example, section 66 ('B') with sort letters A, B, B gives 1. Every
     * entry needs non-empty sort letters, or charAt(0) throws. Because getView calls this for each
     * row, binding costs grows with list size.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = phones.get(i).getmSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    public int getSectionForPosition(int position) {
        // No upper-casing happens here. The section is the raw character code of the first sort
        // letter.
        return phones.get(position).getmSortLetters().charAt(0);
    }

    public Object[] getSections() {
        // Returning null means no section labels are provided to the list.
        return null;
    }


    public View getView(final int position, View convertView, ViewGroup parent) {
        PhoneViewHolder viewHolder;
        final View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_phone_layout, null);
            // The holder stores itself as the view's tag inside its constructor, which is why it
            // can be read back from the tag just below.
            new PhoneViewHolder(view);
        } else {
            view = convertView;
        }
        viewHolder = (PhoneViewHolder) view.getTag();
        final Phone phone = phones.get(position);

        /**
         * 如果没有姓名，分类以及姓名不显示
         * */

        if (phone.getmChineseName() == null) {
            viewHolder.catalog.setVisibility(View.GONE);

            viewHolder.nameText.setVisibility(View.GONE);
            // The resource string is formatted with the phone number through the application
            // context, not the adapter's context.
            String str = String.format(TApplication.getAppContext().getResources().getString(R.string.add_unknow_number_to_family),phone.getmPhoneNumber());
            viewHolder.phoneText.setText(str);
            viewHolder.userImage.setImageResource(R.drawable.img_home_addpeople);

            viewHolder.checkBox.setVisibility(View.GONE);
        } else {
            //根据position获取首字母的ascii码
            int section = getSectionForPosition(position);

            //如果当前位置等于该分类首字母的ascii码的位置说明他是首字母，所以显示
            if (position == getPositionForSection(section)) {
                viewHolder.catalog.setVisibility(View.VISIBLE);
                viewHolder.catalog.setText(phones.get(position).getmSortLetters());
            } else {
                //不是首字母，所以不显示
                viewHolder.catalog.setVisibility(View.GONE);
            }
            // The divider is hidden when the next row opens a new section, so that row's header
            // separates the two. With sort letters A, A, B, row 1 hides its line and row 0 shows
            // it. The last row always shows its line.
            if ((position + 1) < phones.size() && getPositionForSection(getSectionForPosition(position + 1)) == position + 1) {
                viewHolder.line.setVisibility(View.GONE);
            } else {
                viewHolder.line.setVisibility(View.VISIBLE);
            }
            viewHolder.nameText.setVisibility(View.VISIBLE);

            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.nameText.setText(phones.get(position).getmChineseName());
            viewHolder.phoneText.setText(phones.get(position).getmPhoneNumber());
            viewHolder.userImage.setImageResource(R.drawable.img_def_person);
            // An mIsChecked value of 0 means unchecked, and any other value means checked. The
            // state is set explicitly on each bind because recycled rows keep the previous row's
            // checkbox state.
            if (phone.getmIsChecked() == 0) viewHolder.checkBox.setChecked(false);
            else viewHolder.checkBox.setChecked(true);
        }
        viewHolder.layout.setOnClickListener(new PhoneLayoutClickListener(this, phone));

        return view;
    }

    /**
     * The new list replaces the old reference, and the list is redrawn immediately.
     */
    public void setPhones(List<Phone> newPhones) {
        this.phones = newPhones;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views so that recycled rows skip findViewById.
     */
    static final class PhoneViewHolder {
        RelativeLayout layout;
        TextView nameText;
        TextView catalog;
        ImageView userImage;
        TextView phoneText;
        CheckBox checkBox;
        View line;

        public PhoneViewHolder(View view) {
            this.layout = view.findViewById(R.id.phone_layout);
            this.nameText = view.findViewById(R.id.name_text);
            this.catalog = view.findViewById(R.id.catalog);
            this.userImage = view.findViewById(R.id.user_image);
            this.phoneText = view.findViewById(R.id.phone_text);
            checkBox = view.findViewById(R.id.checkbox);
            this.line = view.findViewById(R.id.phone_view_line);
            view.setTag(this);
        }
    }
}
