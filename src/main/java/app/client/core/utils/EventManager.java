/*
 * One shared instance holds the robot order per login in memory and persists it. put seeds the
 * cache from the database; saveRobots sorts a list into the cached order and passes it to post;
 * post records that order and queues a database write. All three are synchronized on the instance,
 * while the writes run in turn on one background thread. A robot is identified by its contact's
 * JID, or by its thing name when it has no contact.
 */
package app.client.core.utils;

import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.RobotInfo;

import app.chat.storage.RobotDao;
import app.chat.storage.StorageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the user's robot order (robot numbers, as stored by RobotDao) per login, applies it to
 * robot lists and writes changes back to the database on a background thread.
 */
public class EventManager {

    private static final EventManager INSTANCE = new EventManager();

    private final Map<String, ArrayList<String>> orders = new HashMap<>();
    /**
     * With a single thread, writes for a login land in the order they were posted, so an earlier
     * order never overwrites a later one.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();

    public static EventManager getInstance() {
        return INSTANCE;
    }

    /** Caches the order loaded from the database for login. */
    public synchronized void put(String login, ArrayList<String> numbers) {
        orders.put(login, numbers);
    }

    /**
     * Sorts robots into the cached order of login (robots not in it go last, in their current
     * order) and stores the result. Does nothing until the order of login is loaded; a null login
     * clears the cache.
     */
    public synchronized void saveRobots(String login, List<RobotInfo> robots) {
        if (login == null) {
            orders.clear();
            return;
        }
        final ArrayList<String> order = orders.get(login);
        if (order == null || robots == null) {
            return;
        }
        Collections.sort(robots, new Comparator<RobotInfo>() {
            @Override
            public int compare(RobotInfo a, RobotInfo b) {
                // Unlisted robots rank MAX_VALUE/2, so the difference stays within int range. For
                // example, 1073741823 minus 0 stays positive without overflow, and two unlisted
                // robots compare equal; Collections.sort is stable, so those robots keep their
                // current order.
                return rank(order, a) - rank(order, b);
            }
        });
        post(login, robots);
    }

    /** Stores robots' current order as the order of login. */
    public synchronized void post(final String login, List<RobotInfo> robots) {
        if (login == null || robots == null) {
            return;
        }
        final ArrayList<String> numbers = new ArrayList<>();
        for (RobotInfo robot : robots) {
            numbers.add(number(robot));
        }
        // The cache stores the new list object itself, and the runnable captures that same list,
        // which post does not change afterwards.
        orders.put(login, numbers);
        writer.execute(new Runnable() {
            @Override
            public void run() {
                RobotDao dao = StorageManager.getInstance(TApplication.getAppContext()).getRobotDao();
                dao.createTable(login);
                dao.saveNumbers(login, numbers);
            }
        });
    }

    private static int rank(List<String> order, RobotInfo robot) {
        int i = order.indexOf(number(robot));
        return i < 0 ? Integer.MAX_VALUE / 2 : i;
    }

    private static String number(RobotInfo robot) {
        return robot.getContact() != null ? robot.getContact().getJID() : robot.getThing_Name();
    }
}
