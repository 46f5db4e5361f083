/*
 * Groups the contracts for a brand selection screen: a marker type for items and a delegate. The
 * delegate exposes the screen's three RecyclerViews, two text views, empty layout, index bar and
 * three adapters, so other code can drive the screen through these getters.
 */
package com.lanvitor.fengche.lib.base.view;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanvitor.fengche.lib.base.adapter.BrandAdapter;
import com.lanvitor.fengche.lib.base.adapter.BrandSeriesAdapter;
import com.lanvitor.fengche.lib.base.adapter.CarBrandAdapter;
import com.lanvitor.fengche.lib.base.widget.BaseIndexBar;
import com.lanvitor.fengche.lib.base.widget.EmptyLayout;

public interface BrandSelectView {

    /**
     * Has no methods, so any class can serve as an item by implementing it.
     */
    interface BrandSelectItem {}

    /**
     * The view of BrandPickerPresenter: its lists, adapters and state views. Selections arrive
     * through onDataChanged as a BrandSelectItem.
     */
    interface BrandSelectDelegate {

        void setItem(BrandSelectItem item);

        void onDataChanged(BrandSelectItem item);

        RecyclerView getBrandRecycler();

        RecyclerView getSeriesRecycler();

        RecyclerView getSearchRecycler();

        TextView getTitleView();

        TextView getSubtitleView();

        EmptyLayout getEmptyLayout();

        BaseIndexBar getIndexBar();

        BrandAdapter getAdapter();

        /**
         * Its return type is BrandSeriesAdapter, whatever the getter's name suggests.
         */
        BrandSeriesAdapter getLetterAdapter();

        CarBrandAdapter getBrandAdapter();
    }

}
