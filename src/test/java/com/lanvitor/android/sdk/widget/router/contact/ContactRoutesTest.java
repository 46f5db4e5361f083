/*
 * Installs a contacts content provider under the contacts authority before each test, then calls
 * the saveContacts and getContacts routes and checks their answers. With read and write permission
 * granted, saved contacts come back in order with their phone lists. With no grant, each route
 * answers an error text. Every assertion follows open directly with no looper idle, so the routes
 * answer before open returns.
 */
package com.lanvitor.android.sdk.widget.router.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.provider.ContactsContract;

import com.lanvitor.android.router.core.ResultCallback;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.tools.ContactsProvider;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** getContacts and saveContacts on the phone book, with and without the user's permission. */
@RunWith(RobolectricTestRunner.class)
public class ContactRoutesTest {
    private Map<String, Object> answer;

    @Before
    public void phoneBook() {
        // Registers the provider under ContactsContract.AUTHORITY, so the routes' queries and
        // inserts reach it.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
    }

    private void open(String uri) {
        Router.toRoute(uri).executeWithCallback(RuntimeEnvironment.getApplication(), new ResultCallback() {
            @Override
            public void onResult(Map<String, Object> result) {
                answer = result;
            }
        });
    }

    @Test
    @SuppressWarnings("unchecked")
    public void savedContactsAreReadBack() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // Saves two contacts, as count 2 and the read-back confirm. One has a list of phones and
        // the other a single phone, and both come back as phones lists.
        open("sccwk://open/saveContacts?data=%5B%7B%22name%22%3A%22%E5%BC%A0%E4%B8%89%22%2C%22phones%22%3A%5B%221%22%2C%222%22%5D%2C"
                + "%22company%22%3A%22F%22%7D%2C%7B%22name%22%3A%22%E6%9D%8E%E5%9B%9B%22%2C%22phone%22%3A%223%22%7D%5D");
        assertEquals(true, answer.get("success"));
        assertEquals(2, answer.get("count"));
        open("sccwk://open/getContacts");
        List<Map<String, Object>> contacts = (List<Map<String, Object>>) answer.get("contacts");
        assertEquals(2, contacts.size());
        assertEquals("张三", contacts.get(0).get("name"));
        assertEquals(Arrays.asList("1", "2"), contacts.get(0).get("phones"));
        assertEquals(Arrays.asList("3"), contacts.get(1).get("phones"));

        // Data that is not JSON answers success false.
        open("sccwk://open/saveContacts?data=nocontact");
        assertEquals(false, answer.get("success"));
    }

    @Test
    public void withoutThePermissionTheRouteAnswersItsError() {
        // No permission is granted here, so each route answers its own error text. saveContacts
        // fails on the write permission even for an empty object.
        open("sccwk://open/getContacts");
        assertEquals("没有读取通讯录的权限", answer.get("error"));
        open("sccwk://open/saveContacts?data=%7B%7D");
        assertEquals("没有写入通讯录的权限", answer.get("error"));
    }
}
