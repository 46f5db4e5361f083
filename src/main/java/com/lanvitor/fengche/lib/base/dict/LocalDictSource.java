package com.lanvitor.fengche.lib.base.dict;

import com.lanvitor.fengche.lib.base.model.dict.DictModel;
import com.lanvitor.fengche.lib.base.model.dict.DictType;

import java.util.List;

/**
 * Has the same methods as DictSource but is not a subtype of it.
 */
public interface LocalDictSource {
    /**
     * @param type dictType
     * @return a list of dicts
     */
    List<DictModel> queryDicts(DictType type);

    void close();
}
