/*
 * Message record with public fields: an id, a clicked flag, a trace id, display time and a CardDef
 * holding card type, header and body text, picture, links, key/value blocks, list items and a
 * Footer that may be null. Every class here is Serializable, so a whole record can be passed as
 * one object.
 */
package com.lanvitor.sysmsglib.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * 一条消息，由 Gson 按字段名解析；cardDef 决定用哪种卡片展示
 */
public class MsgEntity implements Serializable {
    public Long messageId;
    public boolean isClick;
    public String traceId;
    public String timeDisplay;
    public CardDef cardDef;

    public static class CardDef implements Serializable {
        public String cardType;
        public boolean isShowFooter;
        public String title;
        public String titleVice;
        public String titleViceRight;
        public String bodyText;
        public String bodyPicture;
        public String bodyLink;
        public String bodyLinkTemporary;
        public Map<String, Object>[] bodyBlock;
        public Map<String, String>[] bodyList;
        public Footer footer;
    }

    public static class Footer implements Serializable {
        public String text;
        public String color;
        public String link;
        public String linkTemporary;
    }
}
