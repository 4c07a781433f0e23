/*
 * Receives places loaded through AppUtils and replaces the select screen's list with them, sorts
 * them with PlaceSorter, and then refreshes the adapter.
 */
package com.soltavan.roundball.activity.login;

import com.soltavan.roundball.model.PlaceBean;

import lib.common.base.util.AppUtils;
import common.app.base.utils.PlaceSorter;

import java.util.ArrayList;

class PlaceListLoadListener implements AppUtils.PlaceLoadCallback {

    final SelectPlaceActivity activity;

    PlaceListLoadListener(SelectPlaceActivity act) {
        activity = act;
    }

    @Override
    public void onPlacesLoaded(final ArrayList<PlaceBean> places) {
        // An empty result keeps the current list instead of clearing it.
        if (places.size() > 0) {
            //将全部场所显示出来
            activity.places.clear();
            activity.places.addAll(places);
            PlaceSorter.sort(activity.places);//排序
            activity.adapter.notifyDataSetChanged();
        }
    }
}
