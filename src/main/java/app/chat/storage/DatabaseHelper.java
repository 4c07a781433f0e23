/*
 * Opens the app's SQLite database file by name and version and holds the table and column names
 * the DAOs use to build their SQL. onCreate creates nothing; each DAO creates its own tables with
 * "if not exists" statements when StorageManager asks it to.
 */
package app.chat.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Extend SQLiteOpenHelper
 *
 */

public final class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Database name
     */
    private static final String databaseName = "smart_routes.db";

    /**
     * Database version
     */
    private final static int databaseVersion = 2;


    // Contact information columns
    public static final String userTable = "user_table";
    /**
     * Only a prefix: ContactDao appends the account jid and passes the result through
     * DensityUtils.toTableName to get a per-account table.
     */
    public static final String contactListTable = "contact_List_table";
    public static final String idColumn = "id";
    public static final String userNameColumn = "user_name";
    public static final String userJidColumn = "user_jid";
    public static final String nickNameColumn = "nick_name";
    public static final String userAvatarPathColumn = "user_avatar_path";
    public static final String userAvatarByteColumn = "user_avatar_byte";

    public final static String robotTable = "table_robot";

    public final static String numberTable = "table_number";
    public final static String numberColumn = "number";
    public final static String numberTimeColumn = "number_time";

    public final static String placeTable = "table_place";
    public final static String placeNameColumn = "place_name";
    public final static String placeNumColumn = "place_num";

    public final static String swTable = "table_sw";
    public final static String swJidColumn = "sw_jid";
    public final static String swNikeColumn = "sw_nike";
    public final static String swIdColumn = "id";

    public final static String ssidTable = "table_ssid";
    public final static String ssidColumn = "ssid";
    public final static String ssidTimeColumn = "ssid_time";

    /**
     * Protected, so instances are made within this package; StorageManager creates the one its
     * DAOs share.
     */
    protected DatabaseHelper(Context context) {
        super(context, databaseName, null, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables are created on demand by the DAOs
    }


    /**
     * Left empty, so raising databaseVersion runs no migration and existing tables keep their
     * current layout.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


}
