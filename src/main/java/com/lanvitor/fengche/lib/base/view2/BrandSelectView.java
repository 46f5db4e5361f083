package com.lanvitor.fengche.lib.base.view2;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanvitor.fengche.lib.base.adapter.BrandAdapter;
import com.lanvitor.fengche.lib.base.adapter.BrandListAdapter;
import com.lanvitor.fengche.lib.base.adapter.BrandSeriesAdapter;
import com.lanvitor.fengche.lib.base.view.common.SelectListener;
import com.lanvitor.fengche.lib.base.widget.BaseIndexBar;
import com.lanvitor.fengche.lib.base.widget.EmptyLayout;

/**
 * Contract for a three-level brand picker. Each level has its own list and adapter, shared with an
 * index bar and an empty layout.
 */
public interface BrandSelectView {

    /**
     * Marker type for anything the delegate can report as selected.
     */
    interface BrandSelectItem {}

    /**
     * Selections arrive through onItemSelected as a BrandSelectItem.
     */
    interface BrandSelectDelegate extends SelectListener<BrandSelectItem> {

        RecyclerView getFirstLevelList();

        RecyclerView getSecondLevelList();

        RecyclerView getThirdLevelList();

        TextView getFirstTextView();

        TextView getSecondTextView();

        EmptyLayout getEmptyLayout();

        BaseIndexBar getIndexBar();

        BrandAdapter getBrandAdapter();

        BrandSeriesAdapter getBrandSeriesAdapter();

        BrandListAdapter getBrandListAdapter();
    }

}
