package com.lanvitor.android.sdk.cuckoo.trigger;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.cuckoo.Cuckoo;

import java.util.HashMap;
import java.util.Map;

/**
 * Route cuckooTrigger: turns the shake or screenshot trigger on or off, and tells whether it is
 * on ({"isEnable": 1|0}).
 */
public final class TriggerProtocol {

    private TriggerProtocol() {
    }

    public static void changeTriggerEnable(String type, Integer isEnable) {
        Cuckoo.changeTriggerEnable(type, isEnable == null ? 0 : isEnable);
    }

    public static void isTriggerEnable(int routerId, String type) {
        Map<String, Object> result = new HashMap<>();
        result.put("isEnable", Cuckoo.isTriggerEnable(type) ? 1 : 0);
        Router.deliverResult(routerId, result);
    }
}
