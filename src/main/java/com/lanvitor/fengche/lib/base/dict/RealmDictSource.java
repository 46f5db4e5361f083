/*
 * Reads dictionary rows of one type from the default Realm, sorted by dindex. The Realm is opened
 * lazily on first use and released on close.
 */
package com.lanvitor.fengche.lib.base.dict;

import com.lanvitor.fengche.lib.base.model.dict.DictModel;
import com.lanvitor.fengche.lib.base.model.dict.DictType;

import io.realm.Realm;

import java.util.List;

public class RealmDictSource implements LocalDictSource {

    private Realm realm = null;

    public Realm getRealm() {
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
        return realm;
    }

    @Override
    public List<DictModel> queryDicts(DictType type) {
        // The results stay bound to this Realm, so read them before close() is called.
        return getRealm().where(DictModel.class)
                .equalTo("type", type.toString())
                .findAll().sort("dindex");
    }

    @Override
    public void close() {
        if (realm != null) {
            realm.close();
            // Clearing the field lets a later query reopen a Realm and keeps close from closing
            // the same instance twice.
            realm = null;
        }
    }

}
