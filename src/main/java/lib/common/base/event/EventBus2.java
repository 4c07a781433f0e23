/*
 * Keeps one list of registrations, each pairing a what number with a listener and a weak reference
 * to its Activity. send and post only queue the Message on the main Handler; dispatch later walks
 * the list there. The list is a CopyOnWriteArrayList, so registering from any thread and removing
 * during a loop both work, and each loop sees a snapshot. A registration without an Activity never
 * expires; the others are dropped by clear or unregister, or by dispatch once their Activity has
 * been collected.
 */
package lib.common.base.event;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * App-wide message bus keyed by Message.what. A screen registers listeners for the numbers it
 * cares about together with its Activity; messages may be sent from any thread and are handed to
 * the listeners on the main thread, skipping those whose Activity has finished.
 */
public class EventBus2 {

    /** Receives the messages of the number it was registered for; implement one of the methods. */
    public interface EventListener {
        /**
         * The defaults chain onMessage to onEvent to handleContactsMessage, which does nothing;
         * dispatch calls onMessage, so overriding any one of the three receives the message, and
         * overriding an earlier one cuts off the later ones.
         */
        default void onMessage(Message msg) {
            onEvent(msg);
        }

        default void onEvent(Message msg) {
            handleContactsMessage(msg);
        }

        default void handleContactsMessage(Message msg) {
        }
    }

    private static class Registration {
        final int what;
        final WeakReference<Activity> activity;
        /**
         * Kept as a separate flag because the weak reference returns null both for a null Activity
         * and for a collected one; only this flag tells the two apart.
         */
        final boolean hasActivity;
        final EventListener listener;

        Registration(int what, Activity activity, EventListener listener) {
            this.what = what;
            this.activity = new WeakReference<>(activity);
            this.hasActivity = activity != null;
            this.listener = listener;
        }
    }

    /**
     * Created lazily, under the class lock, by getInstance.
     */
    private static EventBus2 instance;

    private final CopyOnWriteArrayList<Registration> registrations = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized EventBus2 getInstance() {
        if (instance == null) {
            instance = new EventBus2();
        }
        return instance;
    }

    public static EventBus2 getDefault() {
        return getInstance();
    }

    /** Creates the shared bus if it does not exist yet. */
    public static void init() {
        getInstance();
    }

    /** Adds listener for messages with the given what, for as long as activity is alive. */
    public void register(int what, Activity activity, EventListener listener) {
        registrations.add(new Registration(what, activity, listener));
    }

    public void addListener(int what, Activity activity, EventListener listener) {
        register(what, activity, listener);
    }

    public void subscribe(int what, Activity activity, EventListener listener) {
        register(what, activity, listener);
    }

    public void registerListener(int what, Activity activity, EventListener listener) {
        register(what, activity, listener);
    }

    /**
     * Removes the listeners of screens that have closed, so a recreated screen does not get its
     * messages twice; the listeners of screens still open (e.g. the main screen under this one) stay.
     */
    public void clear() {
        for (Registration r : registrations) {
            Activity activity = r.activity.get();
            // Also drops registrations whose Activity is destroyed but not yet collected, which
            // dispatch alone would keep.
            if (r.hasActivity && (activity == null || activity.isFinishing() || activity.isDestroyed())) {
                // Removing inside the loop works because the CopyOnWriteArrayList iterator walks a
                // snapshot of the list.
                registrations.remove(r);
            }
        }
    }

    public void reset() {
        clear();
    }

    public void clearCallbacks() {
        clear();
    }

    /** Starts a screen's registration afresh (see clear). */
    public void register() {
        clear();
    }

    /** Removes the listeners registered with activity. */
    public void unregister(Activity activity) {
        for (Registration r : registrations) {
            // Compares by identity; passing null removes registrations made without an Activity as
            // well as those whose Activity has been collected.
            if (r.activity.get() == activity) {
                registrations.remove(r);
            }
        }
    }

    public void send(final Message msg) {
        // Always posted, even from the main thread, so a listener never runs inside the sender's
        // call and messages are delivered in the order they were sent.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(msg);
            }
        });
    }

    public void send(int what) {
        post(what, null);
    }

    public void post(Message msg) {
        send(msg);
    }

    public void post(int what) {
        post(what, null);
    }

    public void post(int what, Bundle data) {
        Message msg = new Message();
        msg.what = what;
        // The Bundle is attached only when one is given.
        if (data != null) {
            msg.setData(data);
        }
        send(msg);
    }

    public void sendMessage(Message msg) {
        send(msg);
    }

    public void sendEmptyMessage(int what) {
        post(what, null);
    }

    private void dispatch(Message msg) {
        for (Registration r : registrations) {
            // Every registration with a matching what gets the message, in registration order.
            if (r.what != msg.what) {
                continue;
            }
            Activity activity = r.activity.get();
            // A listener whose Activity is finishing is skipped but kept; its registration is
            // removed only once the Activity has been collected.
            if (r.hasActivity && (activity == null || activity.isFinishing())) {
                if (activity == null) {
                    registrations.remove(r);
                }
                continue;
            }
            // The same Message object goes to every matching listener, so a change one listener
            // makes is seen by the listeners after it.
            r.listener.onMessage(msg);
        }
    }
}
