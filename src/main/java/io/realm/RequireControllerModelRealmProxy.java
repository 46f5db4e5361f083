/*
 * Binds a RequireControllerModel to one row of the class_RequireControllerModel table. The row has
 * seventeen columns: a string primary key id, a nullable string shopCode and fifteen non-null
 * booleans. Every getter and setter goes through proxyState, which holds the realm and row given
 * to realm$injectObjectContext, and finds its column through an index kept in the nested column
 * info. createRealmObjectSchema declares the columns, and validateTable checks an existing file
 * against the same layout and returns the column info. copyOrUpdate either returns an object as it
 * stands, or routes it to copy, which makes a new keyed row, or to update, which overwrites a row
 * found by id. equals and hashCode compare realm path, table name and row index, never field
 * values.
 */
package io.realm;

import com.lanvitor.fengche.lib.base.model.RequireControllerModel;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The values this class hands out come from the bound table row, not from fields inherited from
 * RequireControllerModel. The only state the proxy keeps itself is columnInfo and proxyState.
 */
public class RequireControllerModelRealmProxy extends RequireControllerModel
    implements RequireControllerModelRealmProxyInterface, RealmObjectProxy {

    /**
     * Seventeen column names in the same order as createRealmObjectSchema, the column info
     * constructor and toString. The list is wrapped unmodifiable at the end of the static block,
     * so a caller holding it cannot add or remove names.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        // id comes first and shopCode second; the other fifteen names are the boolean columns, in
        // the order that copy and update transfer them.
        fieldNames.add("id");
        fieldNames.add("shopCode");
        fieldNames.add("customer_budget");
        fieldNames.add("customer_brandSeries");
        fieldNames.add("car_vin");
        fieldNames.add("assess_vin");
        fieldNames.add("follow_visit");
        fieldNames.add("assess_buy_price");
        fieldNames.add("assess_color");
        fieldNames.add("assess_estimate_fix_price");
        fieldNames.add("assess_interior_color");
        fieldNames.add("assess_keys");
        fieldNames.add("assess_plate_number");
        fieldNames.add("assess_production_date");
        fieldNames.add("assess_remark");
        fieldNames.add("assess_seller_name");
        fieldNames.add("assess_phone");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Column indexes for this table, cast from the context in realm$injectObjectContext. Each
     * accessor reads its column index from here and applies it to the row in proxyState, so both
     * must come from the same table.
     */
    private RequireControllerModelColumnInfo columnInfo;
    /**
     * Stays null until realm$injectObjectContext runs. Its null check is what makes that method
     * run only once per proxy. It holds the realm, the row, the default-value flag and the
     * excluded fields, in that order of assignment.
     */
    private ProxyState<RequireControllerModel> proxyState;

    /**
     * The body dereferences proxyState, so it must already be set when this runs; within this
     * class only realm$injectObjectContext assigns it. The setters branch on isUnderConstruction,
     * so the flag changed here decides whether later setter calls take their construction branch
     * or their checked write path.
     */
    RequireControllerModelRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        if (proxyState != null) {
            return;
        }
        // Nothing here clears the context. In copyOrUpdate the caller wraps the proxy's
        // construction between threadContext.set and threadContext.clear, so the values read below
        // are the ones set just before.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast fails with ClassCastException if the context carries column info built for
        // another model class, before proxyState is created.
        columnInfo = (RequireControllerModelColumnInfo) context.getColumnInfo();
        proxyState = new ProxyState<RequireControllerModel>(this);
        // The four values are taken from the context in this order. The first call wins, because
        // realm$injectObjectContext() returns early afterwards.
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public String realmGet$id() {
        // proxyState.getRealm$realm().checkIfValid() runs before every read, so each getter reaches the row only after
        // that call returns. The same call comes first in every getter and in the write path of
        // every setter.
        proxyState.getRealm$realm().checkIfValid();
        // Returns null when the id cell is null. createRealmObjectSchema declares id with a false
        // third flag and validateTable demands a nullable id column, so a null key is a possible
        // stored value; toString prints it as the text null.
        return proxyState.getRow$realm().getString(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(String value) {
        // When proxyState.isUnderConstruction() is true, the given id is ignored and nothing is written. Otherwise
        // the primary key is fixed: after the validity check runs, the call always throws,
        // whatever the value, including null or the current id.
        if (proxyState.isUnderConstruction()) {
            return;
        }
        // If checkIfValid throws, that failure reaches the caller instead of the RealmException.
        // Code that copies objects must therefore leave id out, as copy and update do.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public String realmGet$shopCode() {
        proxyState.getRealm$realm().checkIfValid();
        // Besides id, shopCode is the only field whose getter can return null; validateTable
        // refuses the file when this column is not nullable.
        return proxyState.getRow$realm().getString(columnInfo.shopCodeIndex);
    }

    @Override
    public void realmSet$shopCode(String value) {
        // Setter pattern shared by every field. When proxyState.isUnderConstruction() is true and
        // getAcceptDefaultValue$realm() is false, the value is dropped without error. When it is true, the value goes straight to
        // the table at this row's index. Otherwise the validity check runs before the write.
        if (proxyState.isUnderConstruction()) {
            // The default-value flag comes from the context in realm$injectObjectContext. With it
            // false, construction-time calls are ignored for every non-key field, just as
            // realmSet$id ignores them.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // A null value takes the setNull branch, because setString is given a String to store.
            // Both table calls pass the row's own index and a final true argument, unlike the
            // write path below, which uses the row's own setters.
            if (value == null) {
                proxyState.getRow$realm().getTable().setNull(columnInfo.shopCodeIndex, proxyState.getRow$realm().getIndex(), true);
                return;
            }
            proxyState.getRow$realm().getTable().setString(columnInfo.shopCodeIndex, proxyState.getRow$realm().getIndex(), value, true);
            return;
        }
        // The realm check runs only on this path; the construction branch above writes without it.
        proxyState.getRealm$realm().checkIfValid();
        // Outside construction, a null shopCode becomes a null cell. This matches validateTable's
        // rule that the shopCode column must be nullable.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.shopCodeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.shopCodeIndex, value);
    }

    @Override
    public boolean realmGet$customer_budget() {
        proxyState.getRealm$realm().checkIfValid();
        // validateTable refuses the file when customer_budget is nullable, so this primitive read
        // never meets a null cell in a file that passed that check.
        return proxyState.getRow$realm().getBoolean(columnInfo.customerBudgetIndex);
    }

    @Override
    public void realmSet$customer_budget(boolean value) {
        // There is no null branch here: the parameter is a primitive boolean. So each boolean
        // setter has only the construction branch and the checked write branch.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            proxyState.getRow$realm().getTable().setBoolean(columnInfo.customerBudgetIndex, proxyState.getRow$realm().getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // Writes through the row object by column index, while the construction branch above goes
        // through the table with an explicit row index and a final true argument.
        proxyState.getRow$realm().setBoolean(columnInfo.customerBudgetIndex, value);
    }

    @Override
    public boolean realmGet$customer_brandSeries() {
        proxyState.getRealm$realm().checkIfValid();
        // Same read shape as customer_budget, through customerBrandSeriesIndex; the column info
        // constructor resolves that index by the name customer_brandSeries.
        return proxyState.getRow$realm().getBoolean(columnInfo.customerBrandSeriesIndex);
    }

    @Override
    public void realmSet$customer_brandSeries(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            proxyState.getRow$realm().getTable().setBoolean(columnInfo.customerBrandSeriesIndex, proxyState.getRow$realm().getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.customerBrandSeriesIndex, value);
    }

    @Override
    public boolean realmGet$car_vin() {
        proxyState.getRealm$realm().checkIfValid();
        // car_vin is BOOLEAN both in createRealmObjectSchema and in validateTable's type check,
        // which is why getBoolean is the matching read here.
        return proxyState.getRow$realm().getBoolean(columnInfo.carVinIndex);
    }

    @Override
    public void realmSet$car_vin(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Passes the row's own index so the table writes the cell belonging to this proxy; the
            // final true argument is shared with every construction-time write in this class.
            proxyState.getRow$realm().getTable().setBoolean(columnInfo.carVinIndex, proxyState.getRow$realm().getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.carVinIndex, value);
    }

    @Override
    public boolean realmGet$assess_vin() {
        proxyState.getRealm$realm().checkIfValid();
        // assessVinIndex is copied field by field when column info is duplicated; a copy missing
        // this line would leave the index at its default.
        return proxyState.getRow$realm().getBoolean(columnInfo.assessVinIndex);
    }

    @Override
    public void realmSet$assess_vin(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            proxyState.getRow$realm().getTable().setBoolean(columnInfo.assessVinIndex, proxyState.getRow$realm().getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.assessVinIndex, value);
    }

    @Override
    public boolean realmGet$follow_visit() {
        proxyState.getRealm$realm().checkIfValid();
        // toString reaches this getter only after RealmObject.isValid passes, so the checkIfValid
        // call here is the second check in that path.
        return proxyState.getRow$realm().getBoolean(columnInfo.followVisitIndex);
    }

    @Override
    public void realmSet$follow_visit(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // In this branch checkIfValid is not called; the realm is checked only once
            // construction has finished.
            proxyState.getRow$realm().getTable().setBoolean(columnInfo.followVisitIndex, proxyState.getRow$realm().getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.followVisitIndex, value);
    }

    @Override
    public boolean realmGet$assess_buy_price() {
        proxyState.getRealm$realm().checkIfValid();
        // Read by copy and update through the source object's getter, so a managed source is
        // checked for validity here before its value is transferred.
        return proxyState.getRow$realm().getBoolean(columnInfo.assessBuyPriceIndex);
    }

    @Override
    public void realmSet$assess_buy_price(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Skipped entirely when the default-value flag is false, leaving the cell as the row
            // was created.
            proxyState.getRow$realm().getTable().setBoolean(columnInfo.assessBuyPriceIndex, proxyState.getRow$realm().getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.assessBuyPriceIndex, value);
    }

    @Override
    public boolean realmGet$assess_color() {
        proxyState.getRealm$realm().checkIfValid();
        // Mapped through assessColorIndex. A file where assess_color exists but is nullable fails
        // validateTable, not this getter.
        return proxyState.getRow$realm().getBoolean(columnInfo.assessColorIndex);
    }

    @Override
    public void realmSet$assess_color(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The write targets the cell at assessColorIndex in this proxy's row, taken from
            // getIndex on the row held by proxyState.
            proxyState.getRow$realm().getTable().setBoolean(columnInfo.assessColorIndex, proxyState.getRow$realm().getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.assessColorIndex, value);
    }

    @Override
    public boolean realmGet$assess_estimate_fix_price() {
        proxyState.getRealm$realm().checkIfValid();
        // Returns the stored boolean from assessEstimateFixPriceIndex; validateTable checks that
        // this column exists, is BOOLEAN and is non-nullable, in that order.
        return proxyState.getRow$realm().getBoolean(columnInfo.assessEstimateFixPriceIndex);
    }

    @Override
    public void realmSet$assess_estimate_fix_price(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Same construction rule as the other boolean fields: only a true default-value flag
            // lets the value reach the table.
            proxyState.getRow$realm().getTable().setBoolean(columnInfo.assessEstimateFixPriceIndex, proxyState.getRow$realm().getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.assessEstimateFixPriceIndex, value);
    }

    @Override
    public boolean realmGet$assess_interior_color() {
        proxyState.getRealm$realm().checkIfValid();
        // assessInteriorColorIndex is set by the column info constructor and copied by
        // copy(ColumnInfo, ColumnInfo); no other code in this class assigns it.
        return proxyState.getRow$realm().getBoolean(columnInfo.assessInteriorColorIndex);
    }

    @Override
    public void realmSet$assess_interior_color(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Like every construction-time write here, this goes through getTable and getIndex
            // instead of the row's own setter.
            proxyState.getRow$realm().getTable().setBoolean(columnInfo.assessInteriorColorIndex, proxyState.getRow$realm().getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.assessInteriorColorIndex, value);
    }

    @Override
    public boolean realmGet$assess_keys() {
        proxyState.getRealm$realm().checkIfValid();
        // Read from assessKeysIndex, the tenth boolean index in the column info, after the realm
        // check.
        return proxyState.getRow$realm().getBoolean(columnInfo.assessKeysIndex);
    }

    @Override
    public void realmSet$assess_keys(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Dropped without error when the default-value flag is false; no exception signals the
            // skipped value.
            proxyState.getRow$realm().getTable().setBoolean(columnInfo.assessKeysIndex, proxyState.getRow$realm().getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.assessKeysIndex, value);
    }

    @Override
    public boolean realmGet$assess_plate_number() {
        proxyState.getRealm$realm().checkIfValid();
        // Returns the primitive value of assess_plate_number, which createRealmObjectSchema
        // declares BOOLEAN with a true third flag.
        return proxyState.getRow$realm().getBoolean(columnInfo.assessPlateNumberIndex);
    }

    @Override
    public void realmSet$assess_plate_number(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Same table-level write with an explicit row index as the other boolean fields during
            // construction.
            proxyState.getRow$realm().getTable().setBoolean(columnInfo.assessPlateNumberIndex, proxyState.getRow$realm().getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.assessPlateNumberIndex, value);
    }

    @Override
    public boolean realmGet$assess_production_date() {
        proxyState.getRealm$realm().checkIfValid();
        // Read through assessProductionDateIndex; toString prints the result directly, with no
        // null handling, since a primitive cannot be null.
        return proxyState.getRow$realm().getBoolean(columnInfo.assessProductionDateIndex);
    }

    @Override
    public void realmSet$assess_production_date(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Construction-time branch, gated by getAcceptDefaultValue$realm() exactly as for the
            // other non-key fields.
            proxyState.getRow$realm().getTable().setBoolean(columnInfo.assessProductionDateIndex, proxyState.getRow$realm().getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.assessProductionDateIndex, value);
    }

    @Override
    public boolean realmGet$assess_remark() {
        proxyState.getRealm$realm().checkIfValid();
        // assess_remark is a BOOLEAN column in this schema, so the value read is true or false.
        return proxyState.getRow$realm().getBoolean(columnInfo.assessRemarkIndex);
    }

    @Override
    public void realmSet$assess_remark(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Written at the row's own index only while construction is unfinished and defaults
            // are accepted.
            proxyState.getRow$realm().getTable().setBoolean(columnInfo.assessRemarkIndex, proxyState.getRow$realm().getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.assessRemarkIndex, value);
    }

    @Override
    public boolean realmGet$assess_seller_name() {
        proxyState.getRealm$realm().checkIfValid();
        // Reads assessSellerNameIndex after the realm check, like every other getter in the class.
        return proxyState.getRow$realm().getBoolean(columnInfo.assessSellerNameIndex);
    }

    @Override
    public void realmSet$assess_seller_name(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Construction-time write for assess_seller_name; the checked write path below is used
            // once construction is finished.
            proxyState.getRow$realm().getTable().setBoolean(columnInfo.assessSellerNameIndex, proxyState.getRow$realm().getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.assessSellerNameIndex, value);
    }

    @Override
    public boolean realmGet$assess_phone() {
        proxyState.getRealm$realm().checkIfValid();
        // Last of the seventeen getters, reading the last column index added by the column info
        // constructor.
        return proxyState.getRow$realm().getBoolean(columnInfo.assessPhoneIndex);
    }

    @Override
    public void realmSet$assess_phone(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // assess_phone is the last field copied by copy and update, so this setter is the
            // final write of either method.
            proxyState.getRow$realm().getTable().setBoolean(columnInfo.assessPhoneIndex, proxyState.getRow$realm().getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // Writes through the row at assessPhoneIndex after the realm check.
        proxyState.getRow$realm().setBoolean(columnInfo.assessPhoneIndex, value);
    }

    /**
     * Returns the schema entry for RequireControllerModel, creating it with all seventeen fields
     * when the schema does not contain one yet.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.contains("RequireControllerModel")) {
            RealmObjectSchema realmObjectSchema = realmSchema.create("RequireControllerModel");
            // The three flags are true, true, false for id, false, false, false for shopCode and
            // false, false, true for each boolean. validateTable later demands that id be the
            // primary key, search-indexed and nullable, that shopCode be nullable and that each
            // boolean column be non-nullable.
            realmObjectSchema.add("id", RealmFieldType.STRING, true, true, false);
            realmObjectSchema.add("shopCode", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("customer_budget", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.add("customer_brandSeries", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.add("car_vin", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.add("assess_vin", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.add("follow_visit", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.add("assess_buy_price", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.add("assess_color", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.add("assess_estimate_fix_price", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.add("assess_interior_color", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.add("assess_keys", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.add("assess_plate_number", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.add("assess_production_date", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.add("assess_remark", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.add("assess_seller_name", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.add("assess_phone", RealmFieldType.BOOLEAN, false, false, true);
            return realmObjectSchema;
        }
        // An existing entry is returned as it is; its fields are not compared with the list above.
        // That comparison happens in validateTable.
        return realmSchema.get("RequireControllerModel");
    }

    /**
     * Checks run in a fixed order, and the first mismatch throws RealmMigrationNeededException
     * with the realm's path. Only when every check passes is the column info returned.
     */
    public static RequireControllerModelColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_RequireControllerModel")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'RequireControllerModel' class is missing from the schema for this Realm.");
        }
        // The table name checked here is the same string that getTableName returns.
        Table table = sharedRealm.getTable("class_RequireControllerModel");
        final long columnCount = table.getColumnCount();
        // Example: a file with 16 columns throws the less-than message. With 18 columns and
        // allowExtraColumns true, a debug line is logged and checking goes on. With 18 columns and
        // allowExtraColumns false, it throws the more-than message.
        if (columnCount != 17) {
            if (columnCount < 17) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 17 but was " + columnCount);
            }
            if (allowExtraColumns) {
                // %1$d is filled with columnCount. Extra columns are tolerated only here; each of
                // the seventeen expected names must still be found by the checks below.
                RealmLog.debug("Field count is more than expected - expected 17 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 17 but was " + columnCount);
            }
        }
        // Built from every column in the file, extra ones included, so each containsKey check
        // below finds a name wherever that column sits.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            // Column names come from table.getColumnName(i) and types from getColumnType(i), for i from 0 to one
            // less than the count.
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks. The nullability checks read its indexes, while the
        // presence and type checks use the name map.
        final RequireControllerModelColumnInfo columnInfo = new RequireControllerModelColumnInfo(sharedRealm, table);

        // The primary key checks come before the check that id exists at all. A file with neither
        // a primary key nor an id column fails here with the primary key message.
        if (!table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'id' in existing Realm file. @PrimaryKey was added.");
        }
        // Compares the table's key column with the index the column info resolved for the name id.
        if (table.getPrimaryKey() != columnInfo.idIndex) {
            // The message names the column the file is actually keyed on, read through
            // table.getColumnName(table.getPrimaryKey()).
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key annotation definition was changed, from field " + table.getColumnName(table.getPrimaryKey()) + " to field id");
        }
        // Each field gets up to three checks in this order: the name must be present, the type
        // must match, then nullability must match the model.
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // A present id column of any type other than STRING is refused, whatever its contents.
        if (columnTypes.get("id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'id' in existing Realm file.");
        }
        // id must be nullable: a file whose id column is required is refused. This is the opposite
        // rule from the boolean columns below.
        if (!table.isColumnNullable(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "@PrimaryKey field 'id' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // Unlike the other checks, this one finds the column by name through getColumnIndex rather
        // than through columnInfo.idIndex.
        if (!table.hasSearchIndex(table.getColumnIndex("id"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        // shopCode gets the same presence and type checks as id, but neither a key check nor an
        // index check.
        if (!columnTypes.containsKey("shopCode")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'shopCode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("shopCode") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'shopCode' in existing Realm file.");
        }
        // A non-nullable shopCode column is refused, matching the setter's setNull branch for a
        // null value.
        if (!table.isColumnNullable(columnInfo.shopCodeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'shopCode' is required. Either set @Required to field 'shopCode' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("customer_budget")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'customer_budget' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("customer_budget") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'customer_budget' in existing Realm file.");
        }
        // A boolean column that is nullable is refused, because the getters return primitive
        // boolean. The same three checks, presence, BOOLEAN type and non-nullability, repeat for
        // each of the fifteen boolean columns through assess_phone.
        if (table.isColumnNullable(columnInfo.customerBudgetIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'customer_budget' does support null values in the existing Realm file. Use corresponding boxed type for field 'customer_budget' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("customer_brandSeries")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'customer_brandSeries' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("customer_brandSeries") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'customer_brandSeries' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.customerBrandSeriesIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'customer_brandSeries' does support null values in the existing Realm file. Use corresponding boxed type for field 'customer_brandSeries' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("car_vin")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'car_vin' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("car_vin") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'car_vin' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.carVinIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'car_vin' does support null values in the existing Realm file. Use corresponding boxed type for field 'car_vin' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("assess_vin")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'assess_vin' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("assess_vin") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'assess_vin' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.assessVinIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'assess_vin' does support null values in the existing Realm file. Use corresponding boxed type for field 'assess_vin' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("follow_visit")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'follow_visit' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("follow_visit") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'follow_visit' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.followVisitIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'follow_visit' does support null values in the existing Realm file. Use corresponding boxed type for field 'follow_visit' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("assess_buy_price")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'assess_buy_price' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("assess_buy_price") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'assess_buy_price' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.assessBuyPriceIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'assess_buy_price' does support null values in the existing Realm file. Use corresponding boxed type for field 'assess_buy_price' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("assess_color")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'assess_color' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("assess_color") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'assess_color' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.assessColorIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'assess_color' does support null values in the existing Realm file. Use corresponding boxed type for field 'assess_color' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("assess_estimate_fix_price")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'assess_estimate_fix_price' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("assess_estimate_fix_price") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'assess_estimate_fix_price' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.assessEstimateFixPriceIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'assess_estimate_fix_price' does support null values in the existing Realm file. Use corresponding boxed type for field 'assess_estimate_fix_price' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("assess_interior_color")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'assess_interior_color' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("assess_interior_color") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'assess_interior_color' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.assessInteriorColorIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'assess_interior_color' does support null values in the existing Realm file. Use corresponding boxed type for field 'assess_interior_color' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("assess_keys")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'assess_keys' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("assess_keys") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'assess_keys' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.assessKeysIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'assess_keys' does support null values in the existing Realm file. Use corresponding boxed type for field 'assess_keys' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("assess_plate_number")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'assess_plate_number' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("assess_plate_number") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'assess_plate_number' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.assessPlateNumberIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'assess_plate_number' does support null values in the existing Realm file. Use corresponding boxed type for field 'assess_plate_number' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("assess_production_date")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'assess_production_date' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("assess_production_date") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'assess_production_date' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.assessProductionDateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'assess_production_date' does support null values in the existing Realm file. Use corresponding boxed type for field 'assess_production_date' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("assess_remark")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'assess_remark' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("assess_remark") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'assess_remark' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.assessRemarkIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'assess_remark' does support null values in the existing Realm file. Use corresponding boxed type for field 'assess_remark' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("assess_seller_name")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'assess_seller_name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("assess_seller_name") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'assess_seller_name' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.assessSellerNameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'assess_seller_name' does support null values in the existing Realm file. Use corresponding boxed type for field 'assess_seller_name' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("assess_phone")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'assess_phone' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("assess_phone") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'assess_phone' in existing Realm file.");
        }
        // Final check. A file failing only here has passed every earlier check.
        if (table.isColumnNullable(columnInfo.assessPhoneIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'assess_phone' does support null values in the existing Realm file. Use corresponding boxed type for field 'assess_phone' or migrate using RealmObjectSchema.setNullable().");
        }
        // Reached only after all seventeen names have passed. The returned indexes are what every
        // proxy of this table reads through columnInfo.
        return columnInfo;
    }

    /**
     * Writes a model object into realm; update asks that a row with the same id be overwritten.
     * cache maps each source object to the proxy already produced for it, so the same source seen
     * twice within one call tree yields one managed object.
     */
    public static RequireControllerModel copyOrUpdate(Realm realm, RequireControllerModel object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // A source object bound to a realm whose threadId differs from this realm's is refused with
        // IllegalArgumentException before anything is read from it. Unmanaged objects skip this
        // check, because their proxy state has no realm.
        boolean realmIsImmutable = object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId;
        if (realmIsImmutable) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // An object already bound to a realm with the same path is returned as it is. Nothing
        // is copied, nothing is written, and the cache is not touched. This check must stay after
        // the threadId check, or a same-named realm on a different thread would hand back a foreign
        // object.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        // Read only for the update path below, where it is filled and cleared around the proxy's
        // construction.
        final BaseRealm.RealmObjectContext threadContext = BaseRealm.objectContext.get();
        // The cache is consulted only after the path check. An object already in this realm is
        // returned as it is, even if the cache maps it to something else.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RequireControllerModel) cachedRealmObject;
        }

        RequireControllerModel realmObject = null;
        // canUpdate starts from update and turns false when no row has the source's id. So update
        // true with an unknown id still creates a new row through copy.
        boolean canUpdate = update;
        if (canUpdate) {
            // The lookup uses whatever column the table reports as its primary key through
            // table.getPrimaryKey(). validateTable requires that column to be id.
            Table table = realm.getTable(RequireControllerModel.class);
            // This method does not consult validateTable's result; it trusts that the key column
            // reported here is the id column.
            long pkColumnIndex = table.getPrimaryKey();
            String value = ((RequireControllerModelRealmProxyInterface) object).realmGet$id();
            // With id null, findFirstNull looks for a row whose key cell is null. With id "A1",
            // findFirstString returns the index of the first row whose key is "A1", or -1 when
            // none exists.
            long rowIndex = value == null ? table.findFirstNull(pkColumnIndex) : table.findFirstString(pkColumnIndex, value);
            // -1 means no row with this primary key exists yet
            if (rowIndex == -1L) {
                // The existing-row lookup failed, so copy will create the row instead.
                canUpdate = false;
            } else {
                try {
                    // The proxy's realm$injectObjectContext() takes its column info and state from the context held by
                    // BaseRealm.objectContext. That context must be filled here, before the proxy is created.
                    // The finally block runs threadContext.clear() whether or not the construction
                    // throws.
                    threadContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(RequireControllerModel.class), false, Collections.<String> emptyList());
                    // The proxy is built while the context holds the found row, the column info
                    // and a false default-value flag.
                    realmObject = new io.realm.RequireControllerModelRealmProxy();
                    // The existing row's proxy is cached under the source object before update
                    // copies any field into it.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    threadContext.clear();
                }
            }
        }

        // Example: update true with a matching row at index 4 goes to update with the proxy for
        // row 4. update false, or no match, goes to copy, which creates a row keyed by the
        // source's id.
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates one new row for newObject and fills every field except id. A source already in the
     * cache returns the earlier proxy and creates nothing.
     */
    public static RequireControllerModel copy(Realm realm, RequireControllerModel newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RequireControllerModel) cachedRealmObject;
        } else {
            // The row is created with its primary key in one step. Once the proxy exists,
            // realmSet$id always throws unless proxyState.isUnderConstruction() is true. That is why id is absent
            // from the field-by-field copy below.
            RequireControllerModel realmObject = (RequireControllerModel) realm.createObjectInternal(RequireControllerModel.class, ((RequireControllerModelRealmProxyInterface) newObject).realmGet$id(), false, Collections.<String>emptyList());
            // Cached before the fields are copied, so any lookup of newObject in this cache during
            // the copy finds this row.
            cache.put(newObject, (RealmObjectProxy) realmObject);

            // Both objects are accessed through the proxy interface, so a managed source is read
            // from its own row, not from plain fields.
            RequireControllerModelRealmProxyInterface realmObjectSource = (RequireControllerModelRealmProxyInterface) newObject;
            RequireControllerModelRealmProxyInterface realmObjectCopy = (RequireControllerModelRealmProxyInterface) realmObject;

            // Fields are copied in schema order, each through the source's getter and the new
            // object's setter. A null shopCode therefore reaches setNull rather than setString.
            realmObjectCopy.realmSet$shopCode(realmObjectSource.realmGet$shopCode());
            realmObjectCopy.realmSet$customer_budget(realmObjectSource.realmGet$customer_budget());
            realmObjectCopy.realmSet$customer_brandSeries(realmObjectSource.realmGet$customer_brandSeries());
            realmObjectCopy.realmSet$car_vin(realmObjectSource.realmGet$car_vin());
            realmObjectCopy.realmSet$assess_vin(realmObjectSource.realmGet$assess_vin());
            realmObjectCopy.realmSet$follow_visit(realmObjectSource.realmGet$follow_visit());
            realmObjectCopy.realmSet$assess_buy_price(realmObjectSource.realmGet$assess_buy_price());
            realmObjectCopy.realmSet$assess_color(realmObjectSource.realmGet$assess_color());
            realmObjectCopy.realmSet$assess_estimate_fix_price(realmObjectSource.realmGet$assess_estimate_fix_price());
            realmObjectCopy.realmSet$assess_interior_color(realmObjectSource.realmGet$assess_interior_color());
            realmObjectCopy.realmSet$assess_keys(realmObjectSource.realmGet$assess_keys());
            realmObjectCopy.realmSet$assess_plate_number(realmObjectSource.realmGet$assess_plate_number());
            realmObjectCopy.realmSet$assess_production_date(realmObjectSource.realmGet$assess_production_date());
            realmObjectCopy.realmSet$assess_remark(realmObjectSource.realmGet$assess_remark());
            realmObjectCopy.realmSet$assess_seller_name(realmObjectSource.realmGet$assess_seller_name());
            realmObjectCopy.realmSet$assess_phone(realmObjectSource.realmGet$assess_phone());
            // Returns the managed object created above, not newObject.
            return realmObject;
        }
    }

    /**
     * Overwrites all sixteen non-key fields of realmObject with newObject's values, even values
     * that are already equal. id is left alone because the row was found by that same value.
     * Neither the cache nor update is read here.
     */
    static RequireControllerModel update(Realm realm, RequireControllerModel realmObject, RequireControllerModel newObject, Map<RealmModel, RealmObjectProxy> cache) {
        RequireControllerModelRealmProxyInterface realmObjectTarget = (RequireControllerModelRealmProxyInterface) realmObject;
        RequireControllerModelRealmProxyInterface realmObjectSource = (RequireControllerModelRealmProxyInterface) newObject;
        // The target is a managed proxy, so each of these setters takes its checked write path
        // once construction has finished.
        realmObjectTarget.realmSet$shopCode(realmObjectSource.realmGet$shopCode());
        realmObjectTarget.realmSet$customer_budget(realmObjectSource.realmGet$customer_budget());
        realmObjectTarget.realmSet$customer_brandSeries(realmObjectSource.realmGet$customer_brandSeries());
        realmObjectTarget.realmSet$car_vin(realmObjectSource.realmGet$car_vin());
        realmObjectTarget.realmSet$assess_vin(realmObjectSource.realmGet$assess_vin());
        realmObjectTarget.realmSet$follow_visit(realmObjectSource.realmGet$follow_visit());
        realmObjectTarget.realmSet$assess_buy_price(realmObjectSource.realmGet$assess_buy_price());
        realmObjectTarget.realmSet$assess_color(realmObjectSource.realmGet$assess_color());
        realmObjectTarget.realmSet$assess_estimate_fix_price(realmObjectSource.realmGet$assess_estimate_fix_price());
        realmObjectTarget.realmSet$assess_interior_color(realmObjectSource.realmGet$assess_interior_color());
        realmObjectTarget.realmSet$assess_keys(realmObjectSource.realmGet$assess_keys());
        realmObjectTarget.realmSet$assess_plate_number(realmObjectSource.realmGet$assess_plate_number());
        realmObjectTarget.realmSet$assess_production_date(realmObjectSource.realmGet$assess_production_date());
        realmObjectTarget.realmSet$assess_remark(realmObjectSource.realmGet$assess_remark());
        realmObjectTarget.realmSet$assess_seller_name(realmObjectSource.realmGet$assess_seller_name());
        realmObjectTarget.realmSet$assess_phone(realmObjectSource.realmGet$assess_phone());
        // Returns the target row's proxy that copyOrUpdate passed in, not the source object.
        return realmObject;
    }

    @Override
    public String toString() {
        // An invalid object returns the fixed text before any getter runs, since each getter
        // starts with checkIfValid.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Example output: RequireControllerModel =
        // proxy[{id:A1},{shopCode:null},{customer_budget:true}, and so on for each boolean, ending
        // with {assess_phone:false}].
        StringBuilder stringBuilder = new StringBuilder("RequireControllerModel = proxy[");
        stringBuilder.append("{id:");
        // id and shopCode are the only fields that can be null, and they print the word null. A
        // non-null value makes its getter run twice, once for the test and once for the append.
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{shopCode:");
        stringBuilder.append(realmGet$shopCode() != null ? realmGet$shopCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{customer_budget:");
        // Booleans are appended directly as true or false, with no null test.
        stringBuilder.append(realmGet$customer_budget());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{customer_brandSeries:");
        stringBuilder.append(realmGet$customer_brandSeries());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{car_vin:");
        stringBuilder.append(realmGet$car_vin());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{assess_vin:");
        stringBuilder.append(realmGet$assess_vin());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{follow_visit:");
        stringBuilder.append(realmGet$follow_visit());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{assess_buy_price:");
        stringBuilder.append(realmGet$assess_buy_price());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{assess_color:");
        stringBuilder.append(realmGet$assess_color());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{assess_estimate_fix_price:");
        stringBuilder.append(realmGet$assess_estimate_fix_price());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{assess_interior_color:");
        stringBuilder.append(realmGet$assess_interior_color());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{assess_keys:");
        stringBuilder.append(realmGet$assess_keys());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{assess_plate_number:");
        stringBuilder.append(realmGet$assess_plate_number());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{assess_production_date:");
        stringBuilder.append(realmGet$assess_production_date());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{assess_remark:");
        stringBuilder.append(realmGet$assess_remark());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{assess_seller_name:");
        stringBuilder.append(realmGet$assess_seller_name());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{assess_phone:");
        stringBuilder.append(realmGet$assess_phone());
        stringBuilder.append("}");
        // Fields are separated by commas, and no comma follows the last one.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns null on a proxy whose realm$injectObjectContext has not run yet. copyOrUpdate reads
     * this state on the source object to find its realm.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // The hash uses the same three parts that equals compares: the realm's path, the table name
        // and the row index. Equal proxies therefore always hash alike.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Each part is mixed in as result = 31 * result + part, starting from 17; a null path or
        // table name adds 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The long row index is folded into an int by XOR with its upper 32 bits. For row index 5
        // the upper bits are 0, so the term is 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass equality means an unmanaged RequireControllerModel, or any other subclass,
        // never equals a proxy, even with the same id.
        if (o == null || getClass() != o.getClass()) return false;

        RequireControllerModelRealmProxy aRequireControllerModel = (RequireControllerModelRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aRequireControllerModel.proxyState.getRealm$realm().getPath();
        // Two null paths count as equal; a null on only one side does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRequireControllerModel.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Equal only when both objects point at the same row index in a table of the same name in
        // a realm of the same path. Two rows with identical contents are not equal.
        if (proxyState.getRow$realm().getIndex() != aRequireControllerModel.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    /**
     * The same name that validateTable passes to hasTable and getTable.
     */
    public static String getTableName() {
        return "class_RequireControllerModel";
    }

    /**
     * Holds one column index per model field. The values come either from a table at construction
     * or from another instance by copy.
     */
    static final class RequireControllerModelColumnInfo extends ColumnInfo {
        long idIndex;
        long shopCodeIndex;
        long customerBudgetIndex;
        long customerBrandSeriesIndex;
        long carVinIndex;
        long assessVinIndex;
        long followVisitIndex;
        long assessBuyPriceIndex;
        long assessColorIndex;
        long assessEstimateFixPriceIndex;
        long assessInteriorColorIndex;
        long assessKeysIndex;
        long assessPlateNumberIndex;
        long assessProductionDateIndex;
        long assessRemarkIndex;
        long assessSellerNameIndex;
        long assessPhoneIndex;

        /**
         * super(17) matches the seventeen addColumnDetails calls that follow. Each call registers
         * a column name and type against the table and returns the index stored in the matching
         * field.
         */
        RequireControllerModelColumnInfo(SharedRealm sharedRealm, Table table) {
            super(17);
            this.idIndex = this.addColumnDetails(table, "id", RealmFieldType.STRING);
            this.shopCodeIndex = this.addColumnDetails(table, "shopCode", RealmFieldType.STRING);
            this.customerBudgetIndex = this.addColumnDetails(table, "customer_budget", RealmFieldType.BOOLEAN);
            this.customerBrandSeriesIndex = this.addColumnDetails(table, "customer_brandSeries", RealmFieldType.BOOLEAN);
            this.carVinIndex = this.addColumnDetails(table, "car_vin", RealmFieldType.BOOLEAN);
            this.assessVinIndex = this.addColumnDetails(table, "assess_vin", RealmFieldType.BOOLEAN);
            this.followVisitIndex = this.addColumnDetails(table, "follow_visit", RealmFieldType.BOOLEAN);
            this.assessBuyPriceIndex = this.addColumnDetails(table, "assess_buy_price", RealmFieldType.BOOLEAN);
            this.assessColorIndex = this.addColumnDetails(table, "assess_color", RealmFieldType.BOOLEAN);
            this.assessEstimateFixPriceIndex = this.addColumnDetails(table, "assess_estimate_fix_price", RealmFieldType.BOOLEAN);
            this.assessInteriorColorIndex = this.addColumnDetails(table, "assess_interior_color", RealmFieldType.BOOLEAN);
            this.assessKeysIndex = this.addColumnDetails(table, "assess_keys", RealmFieldType.BOOLEAN);
            this.assessPlateNumberIndex = this.addColumnDetails(table, "assess_plate_number", RealmFieldType.BOOLEAN);
            this.assessProductionDateIndex = this.addColumnDetails(table, "assess_production_date", RealmFieldType.BOOLEAN);
            this.assessRemarkIndex = this.addColumnDetails(table, "assess_remark", RealmFieldType.BOOLEAN);
            this.assessSellerNameIndex = this.addColumnDetails(table, "assess_seller_name", RealmFieldType.BOOLEAN);
            this.assessPhoneIndex = this.addColumnDetails(table, "assess_phone", RealmFieldType.BOOLEAN);
        }

        /**
         * Builds a copy of another column info. All indexes are taken from src through copy(src,
         * this).
         */
        RequireControllerModelColumnInfo(ColumnInfo src, boolean mutable) {
            // The superclass constructor runs first; copy then fills all seventeen index fields
            // from src.
            super(src, mutable);
            this.copy(src, this);
        }

        /**
         * Returns a new instance whose indexes equal this one's, passing the mutable flag on to
         * the ColumnInfo constructor.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new RequireControllerModelColumnInfo(this, mutable);
        }

        /**
         * Both arguments are cast to this class, so passing another ColumnInfo type throws
         * ClassCastException. Afterwards dst holds the same seventeen indexes as src.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final RequireControllerModelColumnInfo src = (RequireControllerModelColumnInfo) rawSrc;
            final RequireControllerModelColumnInfo dst = (RequireControllerModelColumnInfo) rawDst;
            // One assignment per index field. A field added to the class but not here would keep
            // its default value in every copy.
            dst.idIndex = src.idIndex;
            dst.shopCodeIndex = src.shopCodeIndex;
            dst.customerBudgetIndex = src.customerBudgetIndex;
            dst.customerBrandSeriesIndex = src.customerBrandSeriesIndex;
            dst.carVinIndex = src.carVinIndex;
            dst.assessVinIndex = src.assessVinIndex;
            dst.followVisitIndex = src.followVisitIndex;
            dst.assessBuyPriceIndex = src.assessBuyPriceIndex;
            dst.assessColorIndex = src.assessColorIndex;
            dst.assessEstimateFixPriceIndex = src.assessEstimateFixPriceIndex;
            dst.assessInteriorColorIndex = src.assessInteriorColorIndex;
            dst.assessKeysIndex = src.assessKeysIndex;
            dst.assessPlateNumberIndex = src.assessPlateNumberIndex;
            dst.assessProductionDateIndex = src.assessProductionDateIndex;
            dst.assessRemarkIndex = src.assessRemarkIndex;
            dst.assessSellerNameIndex = src.assessSellerNameIndex;
            dst.assessPhoneIndex = src.assessPhoneIndex;
        }
    }
}
