/*
 * Backs an UpdateModel whose long timeStamp lives in a Realm table named class_UpdateModel.
 * createRealmObjectSchema and validateTable set up or check that table, and validateTable also
 * yields the column info. realm$injectObjectContext later takes that column info from the thread's
 * object context, along with the realm and row. Once injected, getTimeStamp reads straight from
 * the row, and copyOrUpdate turns an unmanaged object into a managed row keyed by its timeStamp.
 */
package io.realm;

import com.lanvitor.fengche.lib.base.model.dict.UpdateModel;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

import java.util.Map;

/**
 * The managed view of an UpdateModel row, in the shape of the other generated proxies: its one
 * field, timeStamp, is the primary key.
 */
public class UpdateModelRealmProxy extends UpdateModel implements RealmObjectProxy {

    /**
     * copy(boolean) makes a new instance from this one, and copy(src, dst) moves the single index
     * across.
     */
    static final class UpdateModelColumnInfo extends ColumnInfo {
        long timeStampIndex;

        UpdateModelColumnInfo(SharedRealm sharedRealm, Table table) {
            // One column is tracked, and its index is looked up by name and type in the given
            // table.
            super(1);
            this.timeStampIndex = addColumnDetails(table, "timeStamp", RealmFieldType.INTEGER);
        }

        UpdateModelColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new UpdateModelColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            ((UpdateModelColumnInfo) rawDst).timeStampIndex = ((UpdateModelColumnInfo) rawSrc).timeStampIndex;
        }
    }

    private UpdateModelColumnInfo columnInfo;
    private ProxyState<UpdateModel> proxyState;

    UpdateModelRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Injection happens once; later calls keep the first realm, row and column info.
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (UpdateModelColumnInfo) context.getColumnInfo();
        proxyState = new ProxyState<UpdateModel>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public long getTimeStamp() {
        // The realm is checked first, so a read on an invalid realm fails before the row is
        // touched.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.timeStampIndex);
    }

    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        // Creates the class only when absent; on a schema that has it, the existing class is
        // returned unchanged.
        if (!realmSchema.contains("UpdateModel")) {
            return realmSchema.create("UpdateModel").add("timeStamp", RealmFieldType.INTEGER, true, true, true);
        }
        return realmSchema.get("UpdateModel");
    }

    public static UpdateModelColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable(getTableName())) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'UpdateModel' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable(getTableName());
        // Exactly one column is required unless extra columns are allowed: 0 columns always fails,
        // and 2 fails only when allowExtraColumns is false.
        if (table.getColumnCount() < 1 || (table.getColumnCount() > 1 && !allowExtraColumns)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is not as expected - expected 1 but was " + table.getColumnCount());
        }
        UpdateModelColumnInfo columnInfo = new UpdateModelColumnInfo(sharedRealm, table);
        // The table must have a primary key, and it must be the timeStamp column.
        if (!table.hasPrimaryKey() || table.getPrimaryKey() != columnInfo.timeStampIndex) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'timeStamp' in existing Realm file.");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_UpdateModel";
    }

    public static UpdateModel copyOrUpdate(Realm realm, UpdateModel object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // The cache maps each source object to its managed copy, so the same object seen twice in
        // one pass yields one row.
        RealmModel cached = cache.get(object);
        if (cached != null) {
            return (UpdateModel) cached;
        }
        // The new row is created with the source's timeStamp as its key, which is the only field
        // there is to copy.
        UpdateModel realmObject = realm.createObjectInternal(UpdateModel.class, object.getTimeStamp(), false, java.util.Collections.<String>emptyList());
        cache.put(object, (RealmObjectProxy) realmObject);
        return realmObject;
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }
}
