/*
 * Stand-in for Realm Java 3.x: the plain surface of BaseRealm that the generated io.realm files
 * call (names as the obfuscated build left them). The in-memory Realm uses none of it.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Row;

import java.util.List;

public abstract class BaseRealm {
    /** the object context of the thread that builds a proxy */
    static final ThreadLocal<RealmObjectContext> g = new ThreadLocal<RealmObjectContext>() {
        @Override
        protected RealmObjectContext initialValue() {
            return new RealmObjectContext();
        }
    };

    /** the id of the thread that opened this instance */
    final long c_3 = Thread.currentThread().getId();
    /** the schema */
    final RealmSchema f = new RealmSchema();

    /** the path of the Realm */
    public abstract String f();

    /** checkIfValid */
    public abstract void e();

    /** What a proxy under construction reads: realm, row, column info, flags. */
    static final class RealmObjectContext {
        private BaseRealm realm;
        private Row row;
        private ColumnInfo columnInfo;
        private boolean acceptDefaultValue;
        private List<String> excludeFields;

        public void a(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
            this.realm = realm;
            this.row = row;
            this.columnInfo = columnInfo;
            this.acceptDefaultValue = acceptDefaultValue;
            this.excludeFields = excludeFields;
        }

        public BaseRealm a() {
            return realm;
        }

        public Row b() {
            return row;
        }

        public ColumnInfo c() {
            return columnInfo;
        }

        public boolean d() {
            return acceptDefaultValue;
        }

        public List<String> e() {
            return excludeFields;
        }

        public void f() {
            a(null, null, null, false, null);
        }
    }
}
