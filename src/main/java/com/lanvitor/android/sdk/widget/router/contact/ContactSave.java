/*
 * Writes contacts given as JSON into the phone book for the saveContacts route, behind the
 * WRITE_CONTACTS gate shared with ContactData. saveContacts parses the data into a list, and add
 * turns each contact into insert operations for a raw contact and its data rows. All operations go
 * to the provider in one applyBatch. Any parse or provider failure lands in the catch and becomes
 * a success false answer carrying the exception message.
 */
package com.lanvitor.android.sdk.widget.router.contact;

import android.Manifest;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.lanvitor.android.router.core.Router;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The route saveContacts: puts the contacts of data into the phone book. data is one contact or a
 * JSON array of them, each {"name", "phones": [..] or "phone", "company"}. Answers {"success":
 * true, "count": n}, or {"success": false, "error": ..} (no WRITE_CONTACTS, data that is no
 * contact, the phone book refusing).
 */
public class ContactSave {

    public static void saveContacts(Context context, int routerId, String data) {
        if (!ContactData.granted(context, Manifest.permission.WRITE_CONTACTS, routerId, "没有写入通讯录的权限")) {
            return;
        }
        Map<String, Object> result = new HashMap<>();
        try {
            // A payload starting with '[' after trimming is parsed as an array; anything else is
            // taken as one object and wrapped in a one-element array, so count is 1 for it.
            JSONArray contacts = data.trim().startsWith("[") ? new JSONArray(data) : new JSONArray().put(new JSONObject(data));
            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            for (int i = 0; i < contacts.length(); i++) {
                add(ops, contacts.getJSONObject(i));
            }
            // All contacts are turned into operations before this single batch, so a malformed
            // contact at index 2 of 3 throws before anything is inserted.
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            result.put("success", true);
            result.put("count", contacts.length());
        } catch (Exception e) {
            result.put("success", false);
            // valueOf gives the text null when the exception has no message.
            result.put("error", String.valueOf(e.getMessage()));
        }
        Router.deliverResult(routerId, result);
    }

    /** One raw contact and its rows: name, each phone, the company. */
    private static void add(ArrayList<ContentProviderOperation> ops, JSONObject contact) {
        // Position of the raw-contact insert inside ops; the data rows refer back to it to get the
        // new raw contact's id. A first contact with one phone and no company adds 3 operations,
        // so the second contact's back is 3.
        int back = ops.size();
        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, null)
                .withValue(RawContacts.ACCOUNT_NAME, null)
                .build());
        ops.add(row(back, StructuredName.CONTENT_ITEM_TYPE).withValue(StructuredName.DISPLAY_NAME, contact.optString("name")).build());
        JSONArray phones = contact.optJSONArray("phones");
        // Without a phones array a non-empty single phone is used; with neither, no phone rows are
        // added.
        if (phones == null) {
            phones = new JSONArray();
            if (!TextUtils.isEmpty(contact.optString("phone"))) {
                phones.put(contact.optString("phone"));
            }
        }
        for (int p = 0; p < phones.length(); p++) {
            ops.add(row(back, Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, phones.optString(p))
                    .withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
        }
        if (!TextUtils.isEmpty(contact.optString("company"))) {
            ops.add(row(back, Organization.CONTENT_ITEM_TYPE).withValue(Organization.COMPANY, contact.optString("company")).build());
        }
    }

    /**
     * Data-row builder whose RAW_CONTACT_ID is taken from the result of the operation at
     * rawContactOp in the same batch.
     */
    private static ContentProviderOperation.Builder row(int rawContactOp, String mimeType) {
        return ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(Data.RAW_CONTACT_ID, rawContactOp)
                .withValue(Data.MIMETYPE, mimeType);
    }
}
