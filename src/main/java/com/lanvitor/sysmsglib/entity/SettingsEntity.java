/*
 * Plain serializable fields; isCloseMsgc is a Boolean, so it may be null.
 */
package com.lanvitor.sysmsglib.entity;

import java.io.Serializable;

/**
 * 消息中心设置：免打扰时段，是否关闭消息中心
 */
public class SettingsEntity implements Serializable {
    public String noDisturbTime;
    public Boolean isCloseMsgc;
}
