/*
 * Shows a clicked block message that has a footer, using the read layout and adding the footer
 * text after the shared block binding.
 */
package com.lanvitor.sysmsglib.adapter.card.block;

import android.content.Context;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.card.holder.ViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;

/**
 * 已读且含页脚的分栏消息
 */
public class BlockReadFooterCard extends BlockCard {
    public BlockReadFooterCard() {
        layoutId = R.layout.msgsdk_msg_block_read;
    }

    @Override
    public boolean isMatch(MsgEntity entity) {
        return isBlock(entity) && entity.isClick && entity.cardDef.isShowFooter;
    }

    @Override
    public void bindView(ViewHolder holder, MsgEntity entity, Context context, int position) {
        super.bindView(holder, entity, context, position);
        // Relies on footer being present whenever isShowFooter is true.
        holder.footerText.setText(entity.cardDef.footer.text);
    }
}
