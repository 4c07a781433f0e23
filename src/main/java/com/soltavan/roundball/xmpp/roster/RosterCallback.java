package com.soltavan.roundball.xmpp.roster;

import android.os.IInterface;

import com.soltavan.roundball.model.PresenceAdapter;

import java.util.List;

/**
 * Roster change notifications. Extends IInterface so the callback can be passed through a binder.
 */
public interface RosterCallback extends IInterface {

    /**
     * Called once for each presence change.
     */
    void onPresenceChanged(PresenceAdapter presenceAdapter);

    /**
     * 当有新的联系人加入时调用。
     *
     * @param jids 新加入的联系人
     */
    void onEntriesAdded(List<String> jids);

    /**
     * 当有联系人删除时调用。
     *
     * @param jids 删除的联系人
     */
    void onEntriesDeleted(List<String> jids);

    /**
     * 当有联系人信息发生变化时调用。
     *
     * @param jids 变化的联系人
     */
    void onEntriesUpdated(List<String> jids);

}
