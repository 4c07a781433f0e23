/*
 * Holds one static helper that only empties the given list; a null list throws. The private
 * constructor keeps the class from being instantiated.
 */
package lib.common.base.util;

import com.soltavan.roundball.model.NotifyMessage;

import java.util.List;

/**
 * Message-list helper of the notice history: XmppConnectionAdapter empties the list it is about to
 * refill from a getHistoryMessage answer.
 */
public final class UpdateNickTask {

    private UpdateNickTask() {
    }

    public static void fillMessages(List<NotifyMessage> messages) {
        messages.clear();
    }
}
