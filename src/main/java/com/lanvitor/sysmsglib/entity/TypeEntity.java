/*
 * Plain serializable pair of public String fields, both null until assigned.
 */
package com.lanvitor.sysmsglib.entity;

import java.io.Serializable;

/**
 * 消息子类型：名称与编码
 */
public class TypeEntity implements Serializable {
    public String name;
    public String code;
}
