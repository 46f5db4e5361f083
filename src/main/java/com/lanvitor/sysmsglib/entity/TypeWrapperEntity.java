/*
 * Serializable wrapper around an array of TypeEntity; the array may be null.
 */
package com.lanvitor.sysmsglib.entity;

import java.io.Serializable;

public class TypeWrapperEntity implements Serializable {
    public TypeEntity[] list;
}
