/*
 * Groups the contract for a brand index screen: a marker item type, an empty Presenter marker, and
 * a view. The view takes a presenter, receives loaded items and exposes its three RecyclerViews,
 * two text views, empty layout, index bar and three adapters.
 */
package com.lanvitor.fengche.lib.base.view.common;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanvitor.fengche.lib.base.adapter.BrandIndexAdapter;
import com.lanvitor.fengche.lib.base.adapter.ModelAdapter;
import com.lanvitor.fengche.lib.base.adapter.SeriesAdapter;
import com.lanvitor.fengche.lib.base.widget.BaseIndexBar;
import com.lanvitor.fengche.lib.base.widget.EmptyLayout;

public interface BrandIndexContract {

    /**
     * Has no methods, so any class can serve as a loaded item by implementing it.
     */
    interface BrandIndexItem {}

    /**
     * The presenter of a BrandIndexView.
     */
    interface Presenter {}

    /**
     * The view of BrandPresenter: its lists, adapters and state views.
     */
    interface BrandIndexView {

        /**
         * Since Presenter declares nothing, the view can call nothing on it without a cast.
         */
        void setPresenter(Presenter presenter);

        void onDataLoaded(BrandIndexContract.BrandIndexItem item);

        RecyclerView getListView();

        RecyclerView getIndexRecycler();

        RecyclerView getResultRecycler();

        TextView getHeaderView();

        TextView getTitleView();

        EmptyLayout getEmptyLayout();

        BaseIndexBar getIndexBarView();

        BrandIndexAdapter getLetterAdapter();

        /**
         * Its return type is SeriesAdapter, whatever the getter's name suggests.
         */
        SeriesAdapter getBrandAdapter();

        ModelAdapter getSearchAdapter();
    }

}
