/*
 * Restores the stored place once per process. It reads place_num and place_name from
 * AwsStatusManager and, only when a dialling code is stored, sets a new PlaceBean as
 * TApplication's place; otherwise the place is left as it was.
 */
package app.shared.lib.util;

import android.text.TextUtils;

import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.PlaceBean;

import app.util.AwsStatusManager;
import lib.common.base.util.request.IdentityRequest;

/**
 * First step of TApplication.onCreate: restores the signed-in user's country (place name and
 * dialling code stored at sign-in) as TApplication's current place, and lets IdentityRequest
 * follow the XMPP connections made from now on.
 */
public class ApplicationInitializer {

    public static void init(TApplication application) {
        // Runs before anything else here so that no connection opened later is missed.
        IdentityRequest.watchConnections();
        AwsStatusManager store = AwsStatusManager.getInstance();
        String placeNum = store.getString("place_num", "");
        if (!TextUtils.isEmpty(placeNum)) {
            PlaceBean place = new PlaceBean();
            place.setPlace_num(placeNum);
            place.setPlace_name(store.getString("place_name", ""));
            TApplication.setPlace(place);
        }
    }
}
