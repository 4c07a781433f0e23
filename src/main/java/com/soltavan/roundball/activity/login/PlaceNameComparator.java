/*
 * Orders places by the last index of the keyword in their names, ascending, so names without the
 * keyword (index -1) come first.
 */
package com.soltavan.roundball.activity.login;

import com.soltavan.roundball.model.PlaceBean;

import java.util.Comparator;

/**
 * 按关键字在场所名中最后出现的位置排序
 */
final class PlaceNameComparator implements Comparator<PlaceBean> {

    final String keyword;

    PlaceNameComparator(final String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int compare(PlaceBean lhs, PlaceBean rhs) {
        // Any exception, such as a null name, makes the pair compare equal. For example, keyword
        // ab in xab (index 1) sorts before xxab (index 2).
        try {
            int p1 = lhs.getPlace_name().lastIndexOf(keyword);//关键字在场所名中的位置
            int p2 = rhs.getPlace_name().lastIndexOf(keyword);
            if (p1 > p2) {
                return 1;
            } else {
                return p1 < p2 ? -1 : 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

}
