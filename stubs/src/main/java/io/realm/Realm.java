/*
 * Stand-in for Realm Java 3.x (io.realm:realm-android-library), whose native core cannot run on a
 * desktop JVM: an in-memory object store with the public API the code calls (init,
 * getDefaultInstance, where, transactions, copyToRealmOrUpdate, close). Objects of a class are kept
 * by their @PrimaryKey field for as long as the process lives. getPath, checkIfValid, getTable and
 * createObjectInternal are the plain internal surface that the generated io.realm files call.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;
import io.realm.internal.Table;

import java.io.Closeable;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm extends BaseRealm implements Closeable {
    private static final Map<Class<?>, Map<Object, RealmModel>> STORE = new HashMap<Class<?>, Map<Object, RealmModel>>();
    private static String path;

    private boolean closed;
    private boolean inTransaction;

    private Realm() {
    }

    /** Starts the store of this process (empty, as the memory of a new process is). */
    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        synchronized (STORE) {
            STORE.clear();
            path = new File(context.getFilesDir(), "default.realm").getAbsolutePath();
        }
    }

    public static Realm getDefaultInstance() {
        if (path == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        List<E> all = new ArrayList<E>();
        synchronized (STORE) {
            Map<Object, RealmModel> objects = STORE.get(clazz);
            if (objects != null) {
                for (RealmModel object : objects.values()) {
                    all.add(clazz.cast(object));
                }
            }
        }
        return new RealmQuery<E>(all);
    }

    public void beginTransaction() {
        checkIfValid();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        inTransaction = false;
    }

    /** Stores the object under its primary key, replacing the one stored under the same key. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        Object key = primaryKey(object);
        synchronized (STORE) {
            Map<Object, RealmModel> objects = STORE.get(object.getClass());
            if (objects == null) {
                objects = new LinkedHashMap<Object, RealmModel>();
                STORE.put(object.getClass(), objects);
            }
            objects.put(key, object);
        }
        return object;
    }

    private static Object primaryKey(RealmModel object) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return RealmQuery.read(object, field.getName());
                }
            }
        }
        throw new IllegalArgumentException(object.getClass().getName() + " has no primary key");
    }

    @Override
    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    /** The in-memory store has no tables. */
    Table getTable(Class<? extends RealmModel> clazz) {
        throw new UnsupportedOperationException("the in-memory Realm has no tables");
    }

    /** Objects are stored whole by copyToRealmOrUpdate. */
    <E extends RealmModel> E createObjectInternal(Class<E> clazz, Object primaryKeyValue, boolean acceptDefaultValue, List<String> excludeFields) {
        throw new UnsupportedOperationException("the in-memory Realm has no tables");
    }
}
