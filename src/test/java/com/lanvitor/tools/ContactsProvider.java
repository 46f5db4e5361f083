/*
 * Keeps contacts in an in-memory SQLite database that onCreate builds, so onCreate must run before
 * insert or query. insert picks the table from the uri path. query serves only phone rows, each
 * joined to its raw contact's name row, and wraps that join so the caller's projection and sort
 * order apply to the joined columns. delete and update change nothing and report 0 rows.
 */
package com.lanvitor.tools;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

/**
 * The phone book (authority "com.android.contacts") for the launcher and tests: raw contacts and
 * their data rows in SQLite; phone rows are read with their contact's name, as the system's
 * Phone.CONTENT_URI gives them.
 */
public class ContactsProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT,"
                + " data1 TEXT, data2 TEXT)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Any path not starting with /raw_contacts, such as /data, goes to the data table.
        String table = uri.getPath().startsWith("/raw_contacts") ? "raw_contacts" : "data";
        // insertOrThrow throws on a failed insert instead of returning -1, so the returned uri
        // always carries a real row id, e.g. .../raw_contacts/1 for the first raw contact.
        return ContentUris.withAppendedId(uri, db.insertOrThrow(table, null, values));
    }

    /** Phone rows (data/phones): contact_id, display_name, data1 (the number), data2 (its type). */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (!uri.getPath().startsWith("/data/phones")) {
            throw new UnsupportedOperationException("not kept here: " + uri);
        }
        // The LEFT JOIN keeps phones whose raw contact has no name row, with a null display name.
        // A raw contact with two name rows yields each of its phones twice. contact_id is the raw
        // contact id.
        String phones = "SELECT p._id AS _id, p.raw_contact_id AS " + Phone.CONTACT_ID + ", n.data1 AS " + Phone.DISPLAY_NAME
                + ", p.data1 AS " + Phone.NUMBER + ", p.data2 AS " + Phone.TYPE + " FROM data p LEFT JOIN data n"
                + " ON n.raw_contact_id = p.raw_contact_id AND n.mimetype = ? WHERE p.mimetype = ?";
        StringBuilder sql = new StringBuilder("SELECT ");
        // A null projection becomes "*", which returns all five aliased columns.
        String[] columns = projection != null ? projection : new String[]{"*"};
        for (int i = 0; i < columns.length; i++) {
            sql.append(i > 0 ? ", " : "").append(columns[i]);
        }
        // Selecting from the subquery lets the projection and sortOrder use the alias names, e.g.
        // "display_name ASC".
        sql.append(" FROM (").append(phones).append(")");
        if (sortOrder != null) {
            sql.append(" ORDER BY ").append(sortOrder);
        }
        // The arguments bind the two placeholders in order: the name mimetype for the join, then
        // the phone mimetype for the WHERE.
        return db.rawQuery(sql.toString(), new String[]{StructuredName.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE});
    }

    @Override
    public String getType(Uri uri) {
        return uri.getPath().startsWith("/raw_contacts") ? RawContacts.CONTENT_TYPE : Data.CONTENT_TYPE;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
