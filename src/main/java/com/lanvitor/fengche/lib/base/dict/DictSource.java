package com.lanvitor.fengche.lib.base.dict;

import com.lanvitor.fengche.lib.base.model.dict.DictModel;
import com.lanvitor.fengche.lib.base.model.dict.DictType;

import java.util.List;

/**
 * Dictionary entries looked up by DictType. close releases the source's resources.
 */
public interface DictSource {
    /**
     * @param type dictType
     * @return a list of dicts
     */
    List<DictModel> queryDicts(DictType type);

    void close();
}
