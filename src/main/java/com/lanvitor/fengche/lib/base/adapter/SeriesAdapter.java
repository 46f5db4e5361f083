/*
 * Shows a flat list of Brand rows using BrandIndexAdapter.BrandItemHolder, with one highlighted
 * row tracked by the tapped view and the Brand it showed. A tap on an empty-code row posts the
 * reused SelectEvent, whose first brand came from setBrands, with the tapped brand as its second
 * brand. Any other row is highlighted and posts the reused BrandChangedEvent. In mode 1 a
 * non-empty keyword makes binding click the row whose code matches.
 */
package com.lanvitor.fengche.lib.base.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.event.BrandChangedEvent;
import com.lanvitor.fengche.lib.base.event.SelectEvent;
import com.lanvitor.fengche.lib.base.model.Brand;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SeriesAdapter extends RecyclerView.Adapter {
    private List<Brand> brands = new ArrayList<>();
    private SelectEvent brandSelectEvent = new SelectEvent();
    private BrandChangedEvent seriesSelectEvent = new BrandChangedEvent();
    private final int normalColor;
    private final int selectedColor;
    private int mode;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder always builds a
        // BrandIndexAdapter.BrandItemHolder.
        bindItemView((BrandIndexAdapter.BrandItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public SeriesAdapter(Context context, int mode) {
        normalColor = ContextCompat.getColor(context, R.color.base_fc_c11);
        selectedColor = ContextCompat.getColor(context, R.color.base_fc_c1);
        // Only the value 1 changes behaviour, by turning on the keyword auto-click.
        this.mode = mode;
    }

    private View selectedView;
    /** The series that selectedView showed when it was tapped. */
    private Object selectedViewSeries;
    /**
     * Null until setKeyword is called. TextUtils.isEmpty treats null as empty, so no row is
     * auto-clicked.
     */
    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public BrandIndexAdapter.BrandItemHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.baselib_item_common_with_margin, parent, false);
        return new BrandIndexAdapter.BrandItemHolder(view);
    }

    public void bindItemView(BrandIndexAdapter.BrandItemHolder holder, int position) {
        Brand brand = brands.get(position);
        holder.title.setText(brand.getName());

        holder.itemView.setTag(R.id.tag_series, brand);
        holder.itemView.setOnClickListener(clickListener);
        // Reset because rows are recycled and may still carry the highlight.
        holder.itemView.setBackgroundColor(normalColor);

        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (mode == 1) {
            if (TextUtils.equals(keyword, brand.getCode())) {
                // When the same view is bound again with the same Brand object, the guard in
                // clickListener returns early, so nothing is reposted.
                holder.itemView.performClick();
            } else {
                holder.itemView.setBackgroundColor(normalColor);
            }
        }
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    public void setBrands(List<Brand> brands, Brand brand) {
        // The given brand becomes the SelectEvent's first brand. The rows are replaced, but the
        // selection fields are left as they are.
        this.brandSelectEvent.setBrand(brand);
        this.brands.clear();
        this.brands.addAll(brands);
        this.notifyDataSetChanged();
    }

    public void clearSelection() {
        // selectedViewSeries is kept, but because selectedView becomes null the guard in
        // clickListener is skipped on the next tap.
        if (selectedView != null) {
            selectedView.setBackgroundColor(normalColor);
            selectedView = null;
        }
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (selectedView != null) {
                // The reference check on the tag stops a recycled view that now shows another
                // series from being ignored.
                if (selectedView.equals(v) && selectedViewSeries == v.getTag(R.id.tag_series)) {//相同的 View 就不处理了
                    return;
                }
                selectedView.setBackgroundColor(normalColor);
            }
            selectedView = v;
            // Set for empty-code rows as well, even though they are never painted selected.
            selectedViewSeries = v.getTag(R.id.tag_series);
            Brand brand = (Brand) v.getTag(R.id.tag_series);
            if (TextUtils.isEmpty(brand.getCode())) {
                brandSelectEvent.setSecondBrand(brand);
                EventBus.getDefault().post(brandSelectEvent);
            } else {
                v.setBackgroundColor(selectedColor);
                seriesSelectEvent.setBrand(brand);
                EventBus.getDefault().post(seriesSelectEvent);
            }
        }
    };
}
