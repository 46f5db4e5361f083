/*
 * Stand-in for Realm Java 3.x: the results of a query of the in-memory Realm, sortable by a field.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

public class RealmResults<E extends RealmModel> extends ArrayList<E> {
    RealmResults(Collection<E> objects) {
        super(objects);
    }

    /** A copy sorted by the field in ascending order (nulls first). */
    public RealmResults<E> sort(final String fieldName) {
        RealmResults<E> sorted = new RealmResults<E>(this);
        Collections.sort(sorted, new Comparator<E>() {
            @SuppressWarnings({"unchecked", "rawtypes"})
            @Override
            public int compare(E a, E b) {
                Comparable x = (Comparable) RealmQuery.read(a, fieldName);
                Comparable y = (Comparable) RealmQuery.read(b, fieldName);
                if (x == null || y == null) {
                    return x == null ? (y == null ? 0 : -1) : 1;
                }
                return x.compareTo(y);
            }
        });
        return sorted;
    }
}
