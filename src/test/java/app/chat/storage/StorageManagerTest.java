/*
 * Checks StorageManager under Robolectric against the test application's database. It covers
 * contact rows kept per owning account, the robot nickname table behind getSwitchDao, and the
 * recent Wi-Fi name list behind getSsidDao.
 */
package app.chat.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.ContactStruct;
import com.soltavan.roundball.model.RobotInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorageManagerTest {

    private StorageManager store;

    @Before
    public void setUp() {
        // init is called before every test, so each test starts from an opened store.
        store = StorageManager.getInstance(RuntimeEnvironment.getApplication());
        store.init();
    }

    @Test
    public void keepsContactsPerAccountAndRefusesADuplicateJid() {
        String me = "+8613800000000@family";
        store.createContactTable(me);
        ContactStruct friend = new ContactStruct();
        friend.setmUserJid("13900000000@family");
        friend.setmUserName("13900000000");
        friend.setmNickName("Ann");
        assertTrue(store.insertContact(friend, me));
        // A second insert of the same JID under the same owner returns false instead of adding a
        // row, which the size check below confirms.
        assertFalse(store.insertContact(friend, me));

        List<ContactStruct> contacts = store.getContacts(me);
        assertEquals(1, contacts.size());
        assertEquals("Ann", contacts.get(0).getmNickName());
        assertEquals("Ann", store.getContact(me, "13900000000@family").getmNickName());
        // Contacts are kept per owner, so another account sees none of them.
        assertTrue(store.getContacts("other@family").isEmpty());

        assertTrue(store.deleteContact("13900000000@family", me));
        assertTrue(store.getContacts(me).isEmpty());
    }

    @Test
    public void robotNicknamesAreReplacedWholeAndFallBackToTheJid() {
        Contact lamp = new Contact("lamp1@family");
        lamp.setmNickName("Desk lamp");
        // replaceAll writes the whole list, taking each robot's nickname from its Contact.
        store.getSwitchDao().replaceAll(Arrays.asList(new RobotInfo(lamp)));
        assertEquals("Desk lamp", store.getSwitchDao().getNickname("lamp1@family"));

        store.getSwitchDao().updateNickname("lamp1@family", "Bed lamp");
        assertEquals("Bed lamp", store.getSwitchDao().getNickname("lamp1@family"));

        store.getSwitchDao().replaceAll(Arrays.<RobotInfo>asList());
        // Replacing with an empty list removes the row, and getNickname then falls back to the JID
        // itself.
        assertEquals("lamp1@family", store.getSwitchDao().getNickname("lamp1@family"));
    }

    @Test
    public void recentWifiNamesAreTheNewestThreeWithoutDuplicates() {
        for (String ssid : new String[]{"home", "office", "cafe", "garage"}) {
            store.getSsidDao().recordSsid(ssid);
            long recorded = System.currentTimeMillis(); // the table stamps rows with the wall clock
            // Waiting until the clock moves gives each row a distinct stamp, so the newest-first
            // order asserted below cannot tie.
            while (System.currentTimeMillis() == recorded) {
                Thread.yield();
            }
        }
        // Four names are recorded but only the newest three come back, newest first.
        assertArrayEquals(new String[]{"garage", "cafe", "office"}, store.getSsidDao().getRecentSsids().toArray());

        store.getSsidDao().recordSsid("home");
        // Recording home again moves it to the front instead of adding a duplicate, and office
        // drops out as the oldest of the three.
        assertArrayEquals(new String[]{"home", "garage", "cafe"}, store.getSsidDao().getRecentSsids().toArray());
    }
}
