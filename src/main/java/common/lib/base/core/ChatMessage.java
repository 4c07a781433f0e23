package common.lib.base.core;

/**
 * A background job with a priority, as handed to TaskRunner2.post.
 */
public interface ChatMessage extends Runnable {

    /** Higher runs first where the executor orders by priority; the XMPP loads use -1. */
    int getPriority();
}
