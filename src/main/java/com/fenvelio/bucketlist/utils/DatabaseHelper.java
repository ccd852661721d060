/*
 * An SQLite store with a bucket table and an item table, where each item row points to its bucket
 * through BucketId. Queries return cursors ordered by Id, so rows come back in creation order, and
 * the caller must close them. Writes open the database for each call and don't use a transaction,
 * so deleteBucketItem runs as two separate deletes.
 */
package com.fenvelio.bucketlist.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stores the buckets and the items of each bucket. Both tables name their columns Id and
 * EventName; an item also keeps the Id of its bucket in BucketId.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Id and EventName are public because callers read cursor columns by these names, and both
     * tables use them.
     */
    public static final String Id = "Id";
    public static final String EventName = "EventName";
    private static final String Status = "Status";
    private static final String BucketId = "BucketId";
    private static final String BUCKET_TABLE = "bucket";
    private static final String ITEM_TABLE = "item";

    public DatabaseHelper(Context context) {
        // onCreate runs only when the file does not exist yet, and onUpgrade is empty, so a schema
        // change reaches an existing install only with a higher version and upgrade code.
        super(context, "bucketlist.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + BUCKET_TABLE + " (" + Id + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + EventName + " TEXT, " + Status + " TEXT)");
        db.execSQL("CREATE TABLE " + ITEM_TABLE + " (" + Id + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + BucketId + " INTEGER, " + EventName + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor SelectData() {
        // Passing null columns returns every column, which includes Status, ordered by Id.
        return getReadableDatabase().query(BUCKET_TABLE, null, null, null, null, null, Id);
    }

    public void insertBucketItem(String name, String status) {
        ContentValues values = new ContentValues();
        values.put(EventName, name);
        values.put(Status, status);
        getWritableDatabase().insert(BUCKET_TABLE, null, values);
    }

    public void updateBucketItem(int id, String name, String status) {
        ContentValues values = new ContentValues();
        values.put(EventName, name);
        values.put(Status, status);
        // When no row has this id the update matches nothing and no error is raised.
        getWritableDatabase().update(BUCKET_TABLE, values, Id + " = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Deletes the bucket together with its items.
     */
    public void deleteBucketItem(int id) {
        String[] args = {String.valueOf(id)};
        // Items are deleted first, matched on BucketId, with the same argument that then deletes
        // the bucket by Id; items of other buckets stay.
        getWritableDatabase().delete(ITEM_TABLE, BucketId + " = ?", args);
        getWritableDatabase().delete(BUCKET_TABLE, Id + " = ?", args);
    }

    public Cursor selectEventItems(int bucketId) {
        // Items of one bucket only, in Id order; an unknown bucket id yields an empty cursor.
        return getReadableDatabase().query(ITEM_TABLE, null, BucketId + " = ?",
                new String[]{String.valueOf(bucketId)}, null, null, Id);
    }

    public void insertEventItem(int bucketId, String name) {
        ContentValues values = new ContentValues();
        values.put(BucketId, bucketId);
        values.put(EventName, name);
        // The bucket id is stored as given, and nothing checks that the bucket exists.
        getWritableDatabase().insert(ITEM_TABLE, null, values);
    }

    public void deleteEventItem(int id) {
        getWritableDatabase().delete(ITEM_TABLE, Id + " = ?", new String[]{String.valueOf(id)});
    }
}
