/*
 * Stores a list of places as number and name pairs in one table shared by all accounts. savePlaces
 * replaces the whole table with the list it is given, and getPlaces reads every row back into
 * PlaceBean objects through readPlace. createTable must have run first, and neither the read nor
 * the write catches exceptions.
 */
package app.chat.storage;

import static app.chat.storage.DatabaseHelper.placeNameColumn;
import static app.chat.storage.DatabaseHelper.placeNumColumn;
import static app.chat.storage.DatabaseHelper.placeTable;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soltavan.roundball.model.PlaceBean;

import app.chat.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class PlaceDao {

    private DatabaseHelper dbHelper;

    public PlaceDao(DatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    protected synchronized void createTable() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.enableWriteAheadLogging();
        String sql = "create table if not exists "+placeTable+"(id integer PRIMARY KEY autoincrement, " +
                placeNumColumn+" varchar, " +placeNameColumn+" varchar);";
        db.execSQL(sql);
        DensityUtils.closeAll(db);
    }

    protected ArrayList<PlaceBean> getPlaces() {
        ArrayList<PlaceBean> list = new ArrayList<>();
        SQLiteDatabase reader = dbHelper.getReadableDatabase();
        // No ORDER BY, so rows come back in whatever order SQLite returns them; the id column is
        // not read into the bean.
        Cursor cursor = reader.rawQuery("select * from " + placeTable, null);
        while (cursor.moveToNext()){
            PlaceBean ph = new PlaceBean();
            readPlace(cursor, ph);
            list.add(ph);
        }
        DensityUtils.close(cursor,reader);
        return list;
    }

    protected void savePlaces(List<PlaceBean> list) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Every existing row is deleted before inserting, outside a transaction, so an empty list
        // leaves the table empty and a failure partway leaves only the places inserted so far.
        db.delete(placeTable,null,null);
        for (PlaceBean ph : list){
            ContentValues values = new ContentValues();
            values.put(placeNumColumn,ph.getPlace_num());
            values.put(placeNameColumn,ph.getPlace_name());
            db.insert(placeTable,null,values);
        }
        DensityUtils.closeAll(db);
    }


    private synchronized void readPlace(Cursor cursor, PlaceBean contactStruct) {
        contactStruct.setPlace_num(cursor.getString(cursor.getColumnIndex(DatabaseHelper.placeNumColumn)));
        contactStruct.setPlace_name(cursor.getString(cursor.getColumnIndex(DatabaseHelper.placeNameColumn)));
    }

}
