package com.lanvitor.fengche.lib.base.dict;

/**
 * Use this to provide dicts source
 */
public interface DictSourceProvider {

    /**
     * May return null. DictRepository then falls back to its local Realm source.
     */
    DictSource getSource();

}
