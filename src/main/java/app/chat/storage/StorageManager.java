/*
 * Single entry point to the app's SQLite storage: getInstance builds one StorageManager, which
 * creates one DatabaseHelper and hands it to every DAO, so all tables live in the same database
 * file. Shared tables are created by init through createAllTables; an account's contact table
 * needs createContactTable with that jid, and RobotDao's per-login table needs
 * getRobotDao().createTable. Contact and user calls pass straight through to their DAO, while some
 * DAOs are returned whole for callers to use directly.
 */
package app.chat.storage;

import android.content.Context;

import com.soltavan.roundball.model.ContactStruct;
import com.soltavan.roundball.model.PlaceBean;

import java.util.ArrayList;
import java.util.List;

public final class StorageManager {

    private DatabaseHelper dbHelper;
    private static StorageManager instance;

    private ContactDao contactDao;
    private UserContactTable userDao;
    private PlaceDao placeDao;
    private RobotNickTable switchDao;

    private SsidHistoryTable ssidDao;

    private NumberDao numberDao;

    private RobotDao robotDao;


    /**
     * Double-checked locking builds the instance once; only the first call's context reaches
     * DatabaseHelper, and contexts passed later are ignored.
     */
    public static StorageManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StorageManager.class) {
                if (instance == null) {
                    instance = new StorageManager(context);
                }
            }
        }
        return instance;
    }

    private StorageManager(Context context) {

        dbHelper = new DatabaseHelper(context);

        // Every DAO receives the same helper, so they all work on one database.
        contactDao = new ContactDao(dbHelper);
        userDao = new UserContactTable(dbHelper);
        placeDao = new PlaceDao(dbHelper);
        switchDao = new RobotNickTable(dbHelper);
        ssidDao = new SsidHistoryTable(dbHelper);
        numberDao = new NumberDao(dbHelper);
        robotDao = new RobotDao(dbHelper);
    }

    public void createContactTable(String currentJid) {
        contactDao.createTable(currentJid);
    }

    public ContactStruct getContact(String currentJid, String jid) {
        return contactDao.queryContact(currentJid, jid);
    }

    public List<ContactStruct> getContacts(String currentJid) {
        return contactDao.queryAllContacts(currentJid);
    }

    public ContactStruct getUser(String jid) {
        return userDao.getContact(jid);
    }

    public RobotNickTable getSwitchDao(){
        return switchDao;
    }

    public String getContactInfo(String currentJid, String jid) {
        return contactDao.queryContactInfo(currentJid, jid);
    }

    public boolean deleteContactById(ContactStruct object, String currentJid) {
        return contactDao.deleteContactById(object, currentJid);
    }

    public boolean updateContact(ContactStruct object, String currentJid) {
        return contactDao.updateContact(object, currentJid);
    }

    public boolean updateUser(ContactStruct object, String currentJid) {
        return userDao.updateContact(object, currentJid);
    }

    public boolean deleteContactsByJid(List<String> jids, String currentJid) {
        return contactDao.deleteContactsByJid(jids, currentJid);
    }

    public boolean replaceContacts(List<ContactStruct> contacts, String currentJid) {
        return contactDao.replaceContacts(contacts,currentJid);
    }

    public RobotDao getRobotDao(){
        return robotDao;
    }

    public SsidHistoryTable getSsidDao(){
        return ssidDao;
    }

    public boolean insertUser(ContactStruct object, String currentJid) {
        return userDao.insertContact(object, currentJid);
    }

    /**
     * Calls userDao.createTable for this account; no rows are deleted in this class.
     */
    public void clearUser(String currentJid) {
        userDao.createTable(currentJid);
    }

    public NumberDao getNumberDao(){
        return numberDao;
    }

    public ArrayList<PlaceBean> getPlaces() {
        return placeDao.getPlaces();
    }

    public boolean insertContact(ContactStruct object, String currentJid) {
        return contactDao.insertContact(object, currentJid);
    }

    public boolean insertContacts(List<ContactStruct> list, String currentJid) {
        return contactDao.insertContacts(list, currentJid);
    }

    public boolean deleteContact(String jid, String currentJid) {
        return contactDao.deleteContact(jid, currentJid);
    }

    public boolean clearContacts(String currentJid) {
        return contactDao.clearContacts(currentJid);
    }

    /**
     * Creates only the tables shared across accounts; contact and robot tables are per account and
     * are created separately, and the user table is not created here.
     */
    public void createAllTables() {
        placeDao.createTable();
        switchDao.createTable();
        ssidDao.createTable();
        numberDao.createTable();
    }

    /**
     * Called once by TApplication.onCreate: the tables shared by all accounts.
     */
    public void init() {
        createAllTables();
    }

    /**
     * Returns this same instance, so it gives nothing beyond what getInstance already returned.
     */
    public StorageManager getStore() {
        return this;
    }

    public void savePlaces(List<PlaceBean> placeBeans) {
        placeDao.savePlaces(placeBeans);
    }

}
