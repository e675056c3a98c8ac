/*
 * Keeps Item records in one SQLite table named Items inside the "DataManager" database, at schema
 * version 1. insertItem writes one row, getItem reads one row by ItemID, and getAllItems reads
 * every row. Both readers rely on the column order fixed in onCreate, so the Item fields map to
 * cursor indexes 0 to 8.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DataManager extends SQLiteOpenHelper {

    public DataManager(Context context) {
        super(context, "DataManager", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Every column is TEXT and there is no primary key or unique constraint, so inserting the
        // same ItemID twice stores two rows.
        String CREATE_ITEMS_TABLE = "CREATE TABLE " + "Items" +
                "(ItemID TEXT,CategoryID TEXT,ItemName TEXT,ItemContent TEXT,CreatedBy TEXT,CreatedDate TEXT," +
                "CategoryName TEXT," +
                "SubCategoryName TEXT," +
                "ImagePath TEXT" +
                ")";
        sqLiteDatabase.execSQL(CREATE_ITEMS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        String DROP_ITEMS_TABLE = "DROP TABLE IF EXISTS " + "Items";
        sqLiteDatabase.execSQL(DROP_ITEMS_TABLE);
        onCreate(sqLiteDatabase);
    }


    /**
     * Null fields from the Item are stored as SQL NULL. The database is closed as soon as the
     * single insert finishes.
     */
    public void insertItem(Item mItem) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ItemID", mItem.getItemId());
        values.put("CategoryID", mItem.getCategoryId());
        values.put("ItemName", mItem.getItemName());
        values.put("ItemContent", mItem.getItemContent());
        values.put("CreatedBy", mItem.getCreatedBy());
        values.put("CreatedDate", mItem.getCreatedDate());
        values.put("CategoryName", mItem.getCategoryName());
        values.put("SubCategoryName", mItem.getSubCategoryName());
        values.put("ImagePath", mItem.getImagePath());

        db.insert("Items", null, values);
        db.close();
    }

    public Item getItem(int itemId) {
        SQLiteDatabase db = this.getReadableDatabase();

        // The int id is bound as a string to match the TEXT column. Example: 42 matches the stored
        // text '42', but a row stored as '042' would not match.
        Cursor cursor = db.query("Items",
                new String[]{"ItemID",
                        "CategoryID",
                        "ItemName",
                        "ItemContent",
                        "CreatedBy",
                        "CreatedDate",
                        "CategoryName",
                        "SubCategoryName",
                        "ImagePath",
                },
                "ItemID=?",
                new String[]{
                        String.valueOf(itemId),
                },
                null,
                null,
                null,
                null
        );

        // When duplicates exist only the first matching row is returned; with no match the cursor
        // is closed and null is returned.
        if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
            Item mItemDetailModel = new Item(cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6),
                    cursor.getString(7),
                    cursor.getString(8)
            );
            cursor.close();
            return mItemDetailModel;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }


    /**
     * Uses SELECT *, so index i is the i-th column as created in onCreate, and adding or
     * reordering columns there changes what each setter receives. Returns an empty list, never
     * null, when the table has no rows.
     */
    public ArrayList<Item> getAllItems() {
        ArrayList<Item> array_list = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("SELECT  * FROM " + "Items", null);

        if (res.moveToFirst()) {
            do {
                Item mItemDetailModel = new Item();
                mItemDetailModel.setItemId(res.getString(0));
                mItemDetailModel.setCategoryId(res.getString(1));
                mItemDetailModel.setItemName(res.getString(2));
                mItemDetailModel.setItemContent(res.getString(3));
                mItemDetailModel.setCreatedBy(res.getString(4));
                mItemDetailModel.setCreatedDate(res.getString(5));
                mItemDetailModel.setCategoryName(res.getString(6));
                mItemDetailModel.setSubCategoryName(res.getString(7));
                mItemDetailModel.setImagePath(res.getString(8));
                array_list.add(mItemDetailModel);
            } while (res.moveToNext());
        }
        res.close();

        return array_list;
    }

}
