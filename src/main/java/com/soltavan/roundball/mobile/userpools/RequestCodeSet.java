/*
 * A set holding the six activity request codes 10650 through 10655.
 */
package com.soltavan.roundball.mobile.userpools;

import java.util.HashSet;

final class RequestCodeSet extends HashSet<Integer> {
    RequestCodeSet() {
        add(10650);
        add(10651);
        add(10652);
        add(10653);
        add(10654);
        add(10655);
    }
}
