package com.lanvitor.android.router.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

public final class ModuleRegistry {
    private final static Map<String, RouteModule> modules = new java.util.concurrent.ConcurrentHashMap<>();

    private static RouteModule register(@NonNull RouteModule module, boolean autoGen) {
        module.autoGen = autoGen;
        synchronized (ModuleRegistry.class) {
            return modules.put(module.getName(), module);
        }
    }

    /**
     * 根据module的name查找{@link com.lanvitor.android.router.core.RouteModule}
     *
     * @param module module的name
     * @return 对应的RouteModule，不存在返回null
     */
    @Nullable
    public static RouteModule findModule(String module) {
        // Unlocked read first; the second read under the lock stops two threads from both loading
        // and registering the same class.
        RouteModule result = modules.get(module);
        if (result == null) {
            synchronized (ModuleRegistry.class) {
                result = modules.get(module);
                if (result == null) {
                    try {
                        result = (RouteModule) Class
                                .forName("com.lanvitor.android.router.core.RouteModules$$" + module)
                                .newInstance();
                        ModuleRegistry.register(result, true);
                    } catch (Exception e) {
                        // Any failure, such as no class of that name or one that is not a
                        // RouteModule, gives null; nothing is cached, so the next call tries
                        // again.
                        result = null;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 创建一个RouteModule
     *
     * @param module module的name
     * @return RouteModule
     */
    public static RouteModule createModule(@NonNull String module) {
        RouteModule newModule = new RouteModule(module);
        ModuleRegistry.register(newModule, false);
        return newModule;
    }
}
