/*
 * Orders notifications newest first by time. A later message compares as smaller, equal times give
 * 0, and any exception thrown while reading the times is printed and treated as 0.
 */
package app.robot.list;

import com.soltavan.roundball.model.NotifyMessage;

import java.util.Comparator;

class MessageTimeComparator implements Comparator<NotifyMessage> {
    final NewsFragment owner;

    MessageTimeComparator(NewsFragment owner) {
        this.owner = owner;
    }

    @Override
    public int compare(NotifyMessage lhs, NotifyMessage rhs) {
        int result = 0;
        long leftTime;
        long rightTime;
        try {
            leftTime = lhs.getTime();
            rightTime = rhs.getTime();
            // For example, left 2000 and right 1000 gives -1, which puts the left message first.
            if (leftTime > rightTime) {
                result = -1;
            } else {
                if (leftTime < rightTime) {
                    result = 1;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
}
