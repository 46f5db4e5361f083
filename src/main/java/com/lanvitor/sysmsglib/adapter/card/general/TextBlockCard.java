/*
 * Catches block messages whose bodyBlock is null or empty and renders them with TextSubCard's text
 * layout and binding.
 */
package com.lanvitor.sysmsglib.adapter.card.general;

import com.lanvitor.sysmsglib.entity.MsgEntity;

/**
 * 没有分栏内容的分栏消息：按文本展示
 */
public class TextBlockCard extends TextSubCard {
    @Override
    public boolean isMatch(MsgEntity entity) {
        return typeBlock.equals(entity.cardDef.cardType)
                && (entity.cardDef.bodyBlock == null || entity.cardDef.bodyBlock.length == 0);
    }
}
