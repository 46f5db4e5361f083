/*
 * Body of the message list response: a count plus the messages, where transform hands back this
 * same object.
 */
package com.lanvitor.sysmsglib.entity;

import java.io.Serializable;
import java.util.List;

import retrofit2.ext.d;

public class MsgWrapperEntity implements Serializable, d<MsgWrapperEntity> {
    public int count;
    public List<MsgEntity> list;

    @Override
    public MsgWrapperEntity transform() {
        return this;
    }
}
