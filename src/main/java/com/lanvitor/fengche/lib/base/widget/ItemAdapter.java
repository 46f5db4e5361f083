/*
 * Provides a plain RecyclerView view holder that only keeps the item view passed in.
 */
package com.lanvitor.fengche.lib.base.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemAdapter {
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
