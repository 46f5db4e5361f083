/*
 * Stand-in for Realm Java 3.x: the interface of the generated proxies (plain surface, Realm's names).
 */
package io.realm.internal;

import io.realm.ProxyState;
import io.realm.RealmModel;

public interface RealmObjectProxy extends RealmModel {
    void realm$injectObjectContext();

    ProxyState<?> realmGet$proxyState();
}
