/*
 * Exercises dictionary rows and required-field settings kept in the default Realm. store() writes
 * its objects in one transaction with copyToRealmOrUpdate, so a later object with the same id
 * replaces an earlier one, which the first test relies on. The first test reads one type of row
 * back through DictRepository. The second checks RequireController against its defaults and then
 * after a RequireControllerModel is stored.
 */
package com.lanvitor.fengche.lib.base.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvitor.fengche.lib.base.model.RequireControllerModel;
import com.lanvitor.fengche.lib.base.model.dict.DictModel;
import com.lanvitor.fengche.lib.base.model.dict.DictType;
import com.lanvitor.fengche.lib.base.util.requirecontroller.RequireController;

import io.realm.Realm;
import io.realm.RealmModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DictRepositoryTest {

    /**
     * The code is derived from the id, e.g. id 3 gives c3, and dindex is the order the query
     * returns rows in.
     */
    private static DictModel dict(int id, String type, String name, int dindex) {
        DictModel d = new DictModel();
        d.setId(id);
        d.setType(type);
        d.setCode("c" + id);
        d.setName(name);
        d.setDindex(dindex);
        return d;
    }

    private static void store(RealmModel... objects) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (RealmModel o : objects) {
            realm.copyToRealmOrUpdate(o);
        }
        realm.commitTransaction();
        // The transaction is committed before the close, so later reads see the rows.
        realm.close();
    }

    @Test
    public void queryReturnsTheStoredRowsOfTheTypeInIndexOrder() {
        // Row 1 is stored twice, so 曜石黑 (index 3) replaces 黑色, and row 3 has another type; the
        // query gives 白色 (1) then 曜石黑 (3).
        store(dict(1, "carColor", "黑色", 2), dict(2, "carColor", "白色", 1), dict(3, "interior-color", "米色", 0),
                dict(1, "carColor", "曜石黑", 3));
        DictRepository repository = DictRepository.create();
        List<String> names = new ArrayList<>();
        for (DictModel d : repository.queryDicts(DictType.CAR_COLOR)) {
            names.add(d.getName());
        }
        repository.close();
        assertEquals("[白色, 曜石黑]", names.toString());
    }

    @Test
    public void requiredFieldsFollowTheDefaultsUntilAModelIsStored() {
        // With no model stored, fields 1, 5 and 99 are required and field 3 is not.
        assertTrue(RequireController.checkRequire(1));
        assertTrue(RequireController.checkRequire(5));
        assertFalse(RequireController.checkRequire(3));
        assertTrue(RequireController.checkRequire(99));
        RequireControllerModel model = new RequireControllerModel();
        model.setId("shop-1");
        model.setCar_vin(true);
        model.setCustomer_budget(false);
        store(model);
        // After the store, field 3 becomes required and field 1 does not, matching the car_vin
        // true and customer_budget false flags set above.
        assertTrue(RequireController.checkRequire(3));
        assertFalse(RequireController.checkRequire(1));
    }
}
