/*
 * Stand-in for Realm Java 3.x: the interface of the generated proxies (plain surface, names as the
 * generated io.realm files call them).
 */
package io.realm.internal;

import io.realm.ProxyState;
import io.realm.RealmModel;

public interface RealmObjectProxy extends RealmModel {
    /** realm$injectObjectContext */
    void a();

    /** realmGet$proxyState */
    ProxyState<?> c();
}
