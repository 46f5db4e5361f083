/*
 * Adds a grid view reference to the shared card widget holder.
 */
package com.lanvitor.sysmsglib.adapter.card.holder;

import com.lanvitor.sysmsglib.ui.GridViewForScrollView_NoTouch;

public class GridViewHolder extends ViewHolder {
	public GridViewForScrollView_NoTouch gridView;
}
