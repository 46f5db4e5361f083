/*
 * Reads the phone book for the getContacts route and answers the router with each contact's name
 * and numbers, grouped by contact id in the order of a query sorted by display name. granted is
 * the permission gate shared with ContactSave: it either lets the call go on or delivers an error
 * answer itself, so a caller that gets false must return without answering again.
 */
package com.lanvitor.android.sdk.widget.router.contact;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.lanvitor.android.router.core.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The route getContacts: answers the phone book, {"contacts": [{"name", "phones": [..]}, ..]}.
 * Without READ_CONTACTS it asks for it (from an activity) and answers {"error": ..}.
 */
public class ContactData {
    /**
     * Request code passed to requestPermissions when a permission is missing.
     */
    static final int REQUEST_CODE = 0x7C01;

    public static void getContacts(Context context, int routerId) {
        if (!granted(context, Manifest.permission.READ_CONTACTS, routerId, "没有读取通讯录的权限")) {
            return;
        }
        // Keyed by contact id. The linked map keeps first-seen order, which follows the
        // DISPLAY_NAME sort, so a contact with two numbers (two rows) becomes one entry holding
        // both phones.
        Map<String, Map<String, Object>> byContact = new LinkedHashMap<>();
        Cursor c = context.getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, Phone.DISPLAY_NAME);
        // A null cursor yields an answer with an empty contacts list, not an error.
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    String id = c.getString(0);
                    Map<String, Object> contact = byContact.get(id);
                    if (contact == null) {
                        contact = new HashMap<>();
                        contact.put("name", c.getString(1));
                        contact.put("phones", new ArrayList<String>());
                        byContact.put(id, contact);
                    }
                    ((List<String>) contact.get("phones")).add(c.getString(2));
                }
            } finally {
                // Closed in finally so the cursor is released even if reading a row throws.
                c.close();
            }
        }
        Map<String, Object> result = new HashMap<>();
        result.put("contacts", new ArrayList<>(byContact.values()));
        Router.deliverResult(routerId, result);
    }

    /** True with the permission; else asks for it where an activity can, and answers the route the error. */
    static boolean granted(Context context, String permission, int routerId, String error) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Only an activity can show the permission dialog; from any other context the route just
        // gets the error.
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, REQUEST_CODE);
        }
        Map<String, Object> result = new HashMap<>();
        result.put("error", error);
        Router.deliverResult(routerId, result);
        return false;
    }
}
