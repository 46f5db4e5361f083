package io.realm;

/**
 * The accessors of the generated DictModel proxy (Realm's annotation processor writes this
 * interface beside the proxy).
 */
public interface DictModelRealmProxyInterface {
    int realmGet$id();
    void realmSet$id(int value);
    String realmGet$type();
    void realmSet$type(String value);
    String realmGet$code();
    void realmSet$code(String value);
    String realmGet$name();
    void realmSet$name(String value);
    String realmGet$field01();
    void realmSet$field01(String value);
    int realmGet$dindex();
    void realmSet$dindex(int value);
}
