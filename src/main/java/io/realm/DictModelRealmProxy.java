/*
 * Maps the DictModel model onto rows of the Realm table class_DictModel, which has six columns:
 * id, type, code, name, field01 and dindex. DictModelColumnInfo holds the column index of each
 * field. validateTable builds that index set after checking that the stored table has the expected
 * layout, and each proxy picks it up from the object context in realm$injectObjectContext. The
 * realmGet$ and realmSet$ accessors then read and write the bound row through proxyState, and each
 * one checks the Realm first. copyOrUpdate, copy and update move a plain DictModel into a Realm:
 * they look up existing rows by the id primary key and share one cache map, so a given source
 * object yields one managed object.
 */
package io.realm;

import com.lanvitor.fengche.lib.base.model.dict.DictModel;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A managed DictModel whose fields live in a table row rather than in Java fields. Each accessor
 * is overridden to go through proxyState and columnInfo, so both must be set before any accessor
 * runs.
 */
public  class DictModelRealmProxy extends com.lanvitor.fengche.lib.base.model.dict.DictModel
    implements DictModelRealmProxyInterface, io.realm.internal.RealmObjectProxy {

    /**
     * Holds the column index of each of the six DictModel fields. Copies of it are made through
     * the copy methods below, and those copies only work between instances of this class.
     */
    static final class DictModelColumnInfo extends io.realm.internal.ColumnInfo {


        /**
         * Each index is the position of a named column in the table the info was built from. The
         * accessors use these indices directly, so the order of columns in the file does not
         * matter.
         */
        long idIndex;
        long typeIndex;
        long codeIndex;
        long nameIndex;
        long field01Index;
        long dindexIndex;

        /**
         * The capacity passed to super is 6, matching the six addColumnDetails calls. Each call
         * looks up a column by name in the table, records its expected type, and returns its
         * index.
         */
        DictModelColumnInfo(SharedRealm sharedRealm, Table table) {
            super(6);


            this.idIndex = addColumnDetails(table, "id", RealmFieldType.INTEGER);
            this.typeIndex = addColumnDetails(table, "type", RealmFieldType.STRING);
            this.codeIndex = addColumnDetails(table, "code", RealmFieldType.STRING);
            this.nameIndex = addColumnDetails(table, "name", RealmFieldType.STRING);
            this.field01Index = addColumnDetails(table, "field01", RealmFieldType.STRING);
            this.dindexIndex = addColumnDetails(table, "dindex", RealmFieldType.INTEGER);
        }

        /**
         * Builds a copy of src through the base class and then fills the six index fields through
         * copy(src, this), so the copy carries the same indices.
         */
        DictModelColumnInfo(io.realm.internal.ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final io.realm.internal.ColumnInfo copy(boolean mutable) {
            // The mutable flag is passed on unchanged to the copy constructor.
            return new DictModelColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(io.realm.internal.ColumnInfo rawSrc, io.realm.internal.ColumnInfo rawDst) {
            // Both casts throw ClassCastException if either argument is a ColumnInfo of another
            // model, so this method only works between two DictModelColumnInfo objects.
            final DictModelColumnInfo src = (DictModelColumnInfo) rawSrc;
            final DictModelColumnInfo dst = (DictModelColumnInfo) rawDst;

            dst.idIndex = src.idIndex;
            dst.typeIndex = src.typeIndex;
            dst.codeIndex = src.codeIndex;
            dst.nameIndex = src.nameIndex;
            dst.field01Index = src.field01Index;
            dst.dindexIndex = src.dindexIndex;
        }
    }


    /**
     * Set once in realm$injectObjectContext; every accessor reads column indices from it.
     */
    private DictModelColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs. It carries the Realm, the row, the construction
     * flag, the default-value flag and the excluded field names used by the setters.
     */
    private ProxyState<com.lanvitor.fengche.lib.base.model.dict.DictModel> proxyState;



    /**
     * The body dereferences proxyState, so it relies on realm$injectObjectContext having filled
     * that field earlier in construction. copyOrUpdate creates the proxy only between
     * threadContext.set and threadContext.clear, which supplies the context that method reads.
     * Marking construction finished here moves later setter calls from the under-construction path
     * to the checked row path.
     */
    DictModelRealmProxy() {
        proxyState.setConstructionFinished();
    }

    // Binds this proxy to the realm, row and column info of the current object context.
    @Override
    public void realm$injectObjectContext() {
        // A second call keeps the first binding, so the proxy cannot be moved to another row this
        // way.
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext threadContext = BaseRealm.objectContext.get();
        // The cast requires the context to have been set with DictModel column info; info from
        // another model throws ClassCastException here.
        columnInfo = (DictModelColumnInfo) threadContext.getColumnInfo();
        proxyState = new ProxyState<com.lanvitor.fengche.lib.base.model.dict.DictModel>(this);
        // The Realm, row, default-value flag and excluded field list are copied from the context
        // at this moment, so clearing the context afterwards does not affect this proxy.
        proxyState.setRealm$realm(threadContext.getRealm());
        proxyState.setRow$realm(threadContext.getRow());
        proxyState.setAcceptDefaultValue$realm(threadContext.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(threadContext.getExcludeFields());
    }

    /**
     * Every getter first calls checkIfValid on the Realm and then reads the bound row at the
     * field's column index. Here the stored long is narrowed by an int cast, so a stored
     * 4294967297 would come back as 1.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(int value) {
        // Any id handed in during construction is dropped, because copy passes the id to
        // createObjectInternal when the row is made.
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key field is ignored.
            return;
        }

        // This is a primary key field, we don't allow changing the value afterwards
        proxyState.getRealm$realm().checkIfValid();
        // This throws for every value, even one equal to the current id, and only after
        // checkIfValid has passed.
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$type() {
        // Reads the string column as stored, which may be null because validateTable requires this
        // column to be nullable.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.typeIndex);
    }

    @Override
    public void realmSet$type(String value) {
        // When proxyState.isUnderConstruction() holds, the value goes straight to the Table with a final true
        // argument. If getAcceptDefaultValue$realm() is false, the value is ignored. The row setters below are
        // not used on this path.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.typeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.typeIndex, row.getIndex(), value, true);
            }
            return;
        }

        // On the normal path the Realm is checked first, and then a null value clears the column
        // through setNull instead of being passed to setString.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.typeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.typeIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$code() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.codeIndex);
    }

    @Override
    public void realmSet$code(String value) {
        // Follows the same two paths as realmSet$type, using codeIndex.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.codeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.codeIndex, row.getIndex(), value, true);
            }
            return;
        }

        // Same checked row write as the other string setters; null becomes setNull.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.codeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.codeIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$name() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.nameIndex);
    }

    @Override
    public void realmSet$name(String value) {
        // Follows the same two paths as realmSet$type, using nameIndex.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.nameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.nameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.nameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.nameIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$field01() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.field01Index);
    }

    @Override
    public void realmSet$field01(String value) {
        // Follows the same two paths as realmSet$type, using field01Index.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.field01Index, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.field01Index, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.field01Index);
        } else {
            proxyState.getRow$realm().setString(columnInfo.field01Index, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$dindex() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.dindexIndex);
    }

    @Override
    public void realmSet$dindex(int value) {
        // There is no null branch, because an int value can't be null. Otherwise the construction
        // rules are the same as for the string setters.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.dindexIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // The int widens to a long for storage, so realmGet$dindex returns it unchanged.
        proxyState.getRow$realm().setLong(columnInfo.dindexIndex, value);
    }

    /**
     * Creates the DictModel schema entry only if it is absent. id is the only field added with all
     * three boolean flags true, dindex sets only the last flag, and the four string fields set
     * none. This lines up with validateTable's checks: id is the indexed primary key, dindex is
     * non-nullable, and the strings are nullable.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.contains("DictModel")) {
            RealmObjectSchema realmObjectSchema = realmSchema.create("DictModel");
            realmObjectSchema.add("id", RealmFieldType.INTEGER, true, true, true);
            realmObjectSchema.add("type", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("code", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("name", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("field01", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("dindex", RealmFieldType.INTEGER, false, false, true);
            return realmObjectSchema;
        }
        // An existing entry is returned as it is, without comparing its fields to the list above.
        return realmSchema.get("DictModel");
    }

    /**
     * Checks the stored table against the expected DictModel layout and returns the column indices
     * if it matches. Each failed check throws, and the checks run in order: table present, column
     * count, primary key, then each field's presence, type and nullability.
     */
    public static DictModelColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_DictModel")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'DictModel' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_DictModel");
        final long columnCount = table.getColumnCount();
        // The count check covers three cases: fewer than 6 columns always fails; more than 6
        // passes only when allowExtraColumns is true, and then it is only logged. For example, 7
        // columns with allowExtraColumns false throws.
        if (columnCount != 6) {
            if (columnCount < 6) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 6 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 6 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 6 but was " + columnCount);
            }
        }
        // Column names map to types here so that each field check can look up its column by name.
        // Extra columns are included but never checked.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // The indices are resolved by name before the checks, so the primary key and nullability
        // checks below can use them.
        final DictModelColumnInfo columnInfo = new DictModelColumnInfo(sharedRealm, table);

        // The table must have a primary key, and it must sit on the id column; a primary key on
        // any other column is reported with that column's name.
        if (!table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'id' in existing Realm file. @PrimaryKey was added.");
        }
        if (table.getPrimaryKey() != columnInfo.idIndex) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key annotation definition was changed, from field " + table.getColumnName(table.getPrimaryKey()) + " to field id");
        }
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'id' in existing Realm file.");
        }
        // -1 means no row with a null value was found
        if (table.isColumnNullable(columnInfo.idIndex) && table.findFirstNull(columnInfo.idIndex) != -1L) {
            // A nullable id column holding a null row throws IllegalStateException rather than a
            // migration exception, so callers that catch only RealmMigrationNeededException will
            // not catch this case.
            throw new IllegalStateException("Cannot migrate an object with null value in field 'id'. Either maintain the same type for primary key field 'id', or remove the object with null value before migration.");
        }
        // The id column must also carry a search index.
        if (!table.hasSearchIndex(table.getColumnIndex("id"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("type")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'type' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("type") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'type' in existing Realm file.");
        }
        // Each of the four string columns must be nullable; a non-nullable one throws, even when
        // its name and type match.
        if (!table.isColumnNullable(columnInfo.typeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'type' is required. Either set @Required to field 'type' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("code")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'code' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("code") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'code' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.codeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'code' is required. Either set @Required to field 'code' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("name")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("name") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'name' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.nameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'name' is required. Either set @Required to field 'name' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("field01")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'field01' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("field01") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'field01' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.field01Index)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'field01' is required. Either set @Required to field 'field01' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("dindex")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'dindex' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("dindex") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'dindex' in existing Realm file.");
        }
        // The int field dindex needs the opposite, a non-nullable column, because a null could not
        // be read back into an int.
        if (table.isColumnNullable(columnInfo.dindexIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'dindex' does support null values in the existing Realm file. Use corresponding boxed type for field 'dindex' or migrate using RealmObjectSchema.setNullable().");
        }

        // The info is returned only after every check above has passed.
        return columnInfo;
    }


    /**
     * Returns a managed DictModel for object. An object already managed at this Realm's path comes
     * back unchanged, and a source already in the cache returns its earlier result. Otherwise,
     * with update true, a row with the same id is reused and overwritten; if there is no such row,
     * or update is false, a new row is copied in.
     */
    public static DictModel copyOrUpdate(Realm realm, DictModel object, boolean update, Map<RealmModel,io.realm.internal.RealmObjectProxy> cache) {
        // An object managed by a Realm whose threadId differs is rejected before anything is copied.
        if (object instanceof io.realm.internal.RealmObjectProxy
            && ((io.realm.internal.RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((io.realm.internal.RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
        }
        // An object already managed by a Realm with an equal path is returned as is, with no
        // copy made.
        if (object instanceof io.realm.internal.RealmObjectProxy
            && ((io.realm.internal.RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
            && ((io.realm.internal.RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        // The same context object that realm$injectObjectContext reads; it is filled only for the
        // proxy creation below.
        final BaseRealm.RealmObjectContext threadContext = BaseRealm.objectContext.get();
        // The cache is keyed by the source object, so passing the same source twice in one
        // operation returns the first managed copy instead of creating a second row.
        RealmModel cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (DictModel) cachedRealmObject;
        }

        DictModel realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(DictModel.class);
            long pkColumnIndex = table.getPrimaryKey();
            // The id is found through the table's primary key column, so the lookup is an exact
            // match on one int.
            long rowIndex = table.findFirstLong(pkColumnIndex, ((DictModelRealmProxyInterface) object).realmGet$id());
            // -1 means no row with this primary key exists
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    // The context holds the found row, DictModel column info, a false
                    // default-value flag and no excluded fields while the proxy is constructed.
                    // The finally block clears the context even if construction throws, so a later
                    // construction cannot pick up this row.
                    threadContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(DictModel.class), false, Collections.<String> emptyList());
                    realmObject = new DictModelRealmProxy();
                    // The source is cached before update runs, so the mapping for this source is
                    // already in place while its fields are written.
                    cache.put(object, (io.realm.internal.RealmObjectProxy) realmObject);
                } finally {
                    threadContext.clear();
                }
            }
        }

        // For example, with update true and id 7 absent, canUpdate turns false and copy runs; it
        // still receives the original update flag.
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates a new row for newObject and copies every field into it. It returns the cached copy
     * if this source has already been copied in the same operation.
     */
    public static DictModel copy(Realm realm, DictModel newObject, boolean update, Map<RealmModel,io.realm.internal.RealmObjectProxy> cache) {
        RealmModel cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (DictModel) cachedRealmObject;
        }

        // The source id is given when the row is created and is not set again below, since
        // realmSet$id throws outside the proxyState.isUnderConstruction() branch.
        DictModel realmObject = realm.createObjectInternal(DictModel.class, ((DictModelRealmProxyInterface) newObject).realmGet$id(), false, Collections.<String>emptyList());
        // The new object is cached before its fields are filled, so the cache lookup at the start
        // of copy finds it for this source.
        cache.put(newObject, (io.realm.internal.RealmObjectProxy) realmObject);

        DictModelRealmProxyInterface realmObjectProxy = (DictModelRealmProxyInterface) realmObject;
        DictModelRealmProxyInterface newObjectProxy = (DictModelRealmProxyInterface) newObject;

        // By now the new object's construction is finished, so these setters take the checked row
        // path and write each value, nulls included.
        realmObjectProxy.realmSet$type(newObjectProxy.realmGet$type());
        realmObjectProxy.realmSet$code(newObjectProxy.realmGet$code());
        realmObjectProxy.realmSet$name(newObjectProxy.realmGet$name());
        realmObjectProxy.realmSet$field01(newObjectProxy.realmGet$field01());
        realmObjectProxy.realmSet$dindex(newObjectProxy.realmGet$dindex());
        return realmObject;
    }

    /**
     * Overwrites every field except id on an existing managed row, using the checked setters. Null
     * strings from newObject replace stored values; they are not skipped.
     */
    static DictModel update(Realm realm, DictModel realmObject, DictModel newObject, Map<RealmModel,io.realm.internal.RealmObjectProxy> cache) {
        DictModelRealmProxyInterface realmObjectProxy = (DictModelRealmProxyInterface) realmObject;
        DictModelRealmProxyInterface newObjectProxy = (DictModelRealmProxyInterface) newObject;
        realmObjectProxy.realmSet$type(newObjectProxy.realmGet$type());
        realmObjectProxy.realmSet$code(newObjectProxy.realmGet$code());
        realmObjectProxy.realmSet$name(newObjectProxy.realmGet$name());
        realmObjectProxy.realmSet$field01(newObjectProxy.realmGet$field01());
        realmObjectProxy.realmSet$dindex(newObjectProxy.realmGet$dindex());
        return realmObject;
    }

    @Override
    public String toString() {
        // An invalid object prints fixed text and its row is never read.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // For example, an object with id 3, dindex 0 and null strings prints DictModel =
        // proxy[{id:3},{type:null},{code:null},{name:null},{field01:null},{dindex:0}].
        StringBuilder stringBuilder = new StringBuilder("DictModel = proxy[");
        stringBuilder.append("{");
        stringBuilder.append("id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(realmGet$type() != null ? realmGet$type() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{code:");
        stringBuilder.append(realmGet$code() != null ? realmGet$code() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{field01:");
        stringBuilder.append(realmGet$field01() != null ? realmGet$field01() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dindex:");
        stringBuilder.append(realmGet$dindex());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        // Returns null if realm$injectObjectContext has not yet run.
        return proxyState;
    }

    @Override
    public int hashCode() {
        // The hash uses the Realm path, the table name and the row index, not the field values, so
        // changing a field does not change the hash.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // The hash covers the realm's path, the table name and the row index, which are the three
        // values equals compares. Equal proxies therefore hash alike. Example: row index 5
        // contributes 5, because its high 32 bits are zero.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes exactly means a subclass instance is never equal to a
        // DictModelRealmProxy.
        if (o == null || getClass() != o.getClass()) return false;

        DictModelRealmProxy aDictModel = (DictModelRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aDictModel.proxyState.getRealm$realm().getPath();
        // The path comparison is null-safe: two null paths match, and one null path against a
        // non-null one does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aDictModel.proxyState.getRow$realm().getTable().getName();
        // Table names are compared in the same null-safe way before row indices are checked.
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The same realm path, table and row index mean the same stored object.
        if (proxyState.getRow$realm().getIndex() != aDictModel.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    public static String getTableName() {
        // The class_ prefix plus the model name matches the table name that validateTable looks
        // up.
        return "class_DictModel";
    }

    /**
     * The six field names appear in the same order as the indices in DictModelColumnInfo, and the
     * list is wrapped as unmodifiable once, when the class loads.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("type");
        fieldNames.add("code");
        fieldNames.add("name");
        fieldNames.add("field01");
        fieldNames.add("dindex");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

}
