/*
 * Flips one contact's selection flag and swaps its row icon to match, so the model and the icon
 * shown stay in step.
 */
package com.soltavan.roundball.activity.zcopy;

import android.view.View;
import android.widget.ImageView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.ContactAndDeviceForRobot;

class DelFamilySelectClickListener implements android.view.View.OnClickListener
{
    DelFamilySelectClickListener(DelFamilyAdapter delfamilyadapter, ContactAndDeviceForRobot contactandfamilyforrobot, ImageView imageview)
    {
        super();
        adapter = delfamilyadapter;
        contact = contactandfamilyforrobot;
        icon = imageview;
    }

    @Override
    public void onClick(View view)
    {
        // The flag is flipped first so the icon choice below reads the new value.
        contact.setIsSelect(!contact.isSelect());
        icon.setImageResource(contact.isSelect() ? R.drawable.select : R.drawable.unselect);
    }

    final DelFamilyAdapter adapter;
    final ContactAndDeviceForRobot contact;
    final ImageView icon;
}
