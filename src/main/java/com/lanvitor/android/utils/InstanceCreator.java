/*
 * Builds one object; ServiceFactory.get wraps it for a pool.
 */
package com.lanvitor.android.utils;

/**
 * 创建一个实例（服务池的工厂回调）
 */
public interface InstanceCreator {
    Object newInstance();
}
