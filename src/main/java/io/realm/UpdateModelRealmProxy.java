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

    static final class UpdateModelColumnInfo extends ColumnInfo {
        long timeStampIndex;

        UpdateModelColumnInfo(SharedRealm sharedRealm, Table table) {
            super(1);
            this.timeStampIndex = a(table, "timeStamp", RealmFieldType.INTEGER);
        }

        UpdateModelColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            a(src, this);
        }

        @Override
        protected final ColumnInfo a(boolean mutable) {
            return new UpdateModelColumnInfo(this, mutable);
        }

        @Override
        protected final void a(ColumnInfo rawSrc, ColumnInfo rawDst) {
            ((UpdateModelColumnInfo) rawDst).timeStampIndex = ((UpdateModelColumnInfo) rawSrc).timeStampIndex;
        }
    }

    private UpdateModelColumnInfo columnInfo;
    private ProxyState<UpdateModel> proxyState;

    UpdateModelRealmProxy() {
        proxyState.f();
    }

    @Override
    public void a() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.g.get();
        columnInfo = (UpdateModelColumnInfo) context.c();
        proxyState = new ProxyState<UpdateModel>(this);
        proxyState.a(context.a());
        proxyState.a(context.b());
        proxyState.a(context.d());
        proxyState.a(context.e());
    }

    @Override
    public long getTimeStamp() {
        proxyState.a().e();
        return proxyState.b().getLong(columnInfo.timeStampIndex);
    }

    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.c("UpdateModel")) {
            return realmSchema.b("UpdateModel").b("timeStamp", RealmFieldType.INTEGER, true, true, true);
        }
        return realmSchema.a("UpdateModel");
    }

    public static UpdateModelColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.a(getTableName())) {
            throw new RealmMigrationNeededException(sharedRealm.g(), "The 'UpdateModel' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.b(getTableName());
        if (table.b() < 1 || (table.b() > 1 && !allowExtraColumns)) {
            throw new RealmMigrationNeededException(sharedRealm.g(), "Field count is not as expected - expected 1 but was " + table.b());
        }
        UpdateModelColumnInfo columnInfo = new UpdateModelColumnInfo(sharedRealm, table);
        if (!table.d() || table.c() != columnInfo.timeStampIndex) {
            throw new RealmMigrationNeededException(sharedRealm.g(), "Primary key not defined for field 'timeStamp' in existing Realm file.");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_UpdateModel";
    }

    public static UpdateModel copyOrUpdate(Realm realm, UpdateModel object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmModel cached = cache.get(object);
        if (cached != null) {
            return (UpdateModel) cached;
        }
        UpdateModel realmObject = realm.a(UpdateModel.class, object.getTimeStamp(), false, java.util.Collections.<String>emptyList());
        cache.put(object, (RealmObjectProxy) realmObject);
        return realmObject;
    }

    @Override
    public ProxyState<?> c() {
        return proxyState;
    }
}
