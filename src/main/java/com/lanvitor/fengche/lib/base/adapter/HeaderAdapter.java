/*
 * Holds only a package-visible ViewHolder for section headers, which looks up the section TextView
 * once when it is created.
 */
package com.lanvitor.fengche.lib.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.fengche.lib.base.R;

/**
 * 分组头
 */
public class HeaderAdapter {
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView sectionText;

        HeaderViewHolder(View itemView) {
            super(itemView);
            // Kept in a field so binding does not search the view tree again.
            sectionText = (TextView) itemView.findViewById(R.id.baselib_section_text);
        }
    }
}
