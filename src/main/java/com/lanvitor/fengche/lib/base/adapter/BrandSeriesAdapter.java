/*
 * Shows Brand rows under sticky headers titled by getTitle. In modes 0 and 3, position 0 gets its
 * own view type, its own layout and no header. The selection is tracked by adapter position plus
 * the view that shows it, so the highlight is repainted whenever a recycled view is bound at the
 * selected position. A tap on an empty-code row posts the reused SelectEvent, whose first brand
 * came from setBrands, with the tapped brand as its second brand. Any other row is highlighted and
 * posts the reused BrandChangedEvent. In mode 1 a non-empty keyword makes binding click the row
 * whose code matches.
 */
package com.lanvitor.fengche.lib.base.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.event.BrandChangedEvent;
import com.lanvitor.fengche.lib.base.event.SelectEvent;
import com.lanvitor.fengche.lib.base.model.Brand;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：有特殊的 item 展示
 */
public class BrandSeriesAdapter extends RecyclerView.Adapter implements StickyRecyclerHeadersAdapter {
    private List<Brand> brands = new ArrayList<>();
    private SelectEvent brandSelectEvent = new SelectEvent();
    private BrandChangedEvent seriesSelectEvent = new BrandChangedEvent();
    /**
     * A value of -1 means no row is selected. Only clickListener sets it to a real position, and
     * clearSelection resets it.
     */
    private int selectedPosition = -1;
    private final int normalColor;
    private final int selectedColor;
    private int mode;

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders passed here come from onCreateHeaderViewHolder, which always creates a
        // BrandHeaderHolder, so this cast holds.
        bindHeader((BrandHeaderHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return inflateHeaderViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // BrandHeaderHolder wraps the rows as well. createItemViewHolder always returns one, so
        // this cast holds.
        bindItemView((BrandHeaderHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * The mode is fixed here. It decides the view types, whether position 0 has a header, and
     * whether the keyword auto-clicks a row.
     */
    public BrandSeriesAdapter(Context context, int mode) {
        normalColor = ContextCompat.getColor(context, R.color.base_fc_c11);
        selectedColor = ContextCompat.getColor(context, R.color.base_fc_c1);
        this.mode = mode;
    }

    private View selectedView;
    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public BrandHeaderHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view;
        // modes 0 and 3 show the first item with a special layout
        if ((mode == 0 || mode == 3) && viewType == 1) {
            // viewType 1 only comes from getItemViewType for position 0 in these modes.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.baselib_item_series_special, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.baselib_item_common_with_margin, parent, false);
        }
        return new BrandHeaderHolder(view);
    }

    public void bindItemView(BrandHeaderHolder holder, int position) {
        Brand brand = brands.get(position);
        holder.title.setText(brand.getName());
        holder.itemView.setTag(R.id.tag_series, brand);
        // The position is stored as a boxed Integer tag. clickListener unboxes it to record
        // selectedPosition and to compare in its guard.
        holder.itemView.setTag(R.id.tag_pre_position, holder.getAdapterPosition());
        // Example: after a tap on position 4, selectedPosition is 4. When position 4 is later
        // bound into any recycled view, that view is painted selected and becomes selectedView, so
        // the next tap repaints it normal.
        if (selectedPosition == holder.getAdapterPosition()) {
            holder.itemView.setBackgroundColor(selectedColor);
            // the view that shows the selected row now, for clickListener to repaint
            selectedView = holder.itemView;
        } else {
            holder.itemView.setBackgroundColor(normalColor);
        }
        holder.itemView.setOnClickListener(clickListener);

        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // In mode 1 a non-matching row is painted normal even when it sits at selectedPosition, so
        // only the matching row keeps a highlight. The matching row's click is stopped by the
        // guard when its view and position are already selected.
        if (mode == 1) {
            if (TextUtils.equals(keyword, brand.getCode())) {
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

    @Override
    public int getItemViewType(int position) {
        if (mode == 0 || mode == 3) {
            // Example in mode 3: position 0 gets type 1 (the special layout), and every other
            // position gets type 0. Other modes get the default type for all rows.
            return position == 0 ? 1 : 0;
        }
        return super.getItemViewType(position);
    }

    public void setBrands(List<Brand> brands, Brand brand) {
        // The given brand becomes the SelectEvent's first brand, and an empty-code tap later adds
        // the second brand. selectedPosition is not reset here.
        this.brandSelectEvent.setBrand(brand);
        this.brands.clear();
        this.brands.addAll(brands);
        this.notifyDataSetChanged();
    }

    public void clearSelection() {
        // When selectedView is already null, selectedPosition is left unchanged.
        if (selectedView != null) {
            selectedView.setBackgroundColor(normalColor);
            selectedView = null;
            selectedPosition = -1;
        }
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (selectedView != null) {
                // A recycled view that now shows another position fails the position check and is
                // treated as a new tap.
                if (selectedView.equals(v) && selectedPosition == (int) v.getTag(R.id.tag_pre_position)) {//相同的 View 就不处理了
                    return;
                }
                selectedView.setBackgroundColor(normalColor);
            }
            selectedView = v;
            Brand brand = (Brand) v.getTag(R.id.tag_series);
            // Recorded before the code check, so an empty-code row also counts as selected
            // although it is never painted.
            selectedPosition = (int) v.getTag(R.id.tag_pre_position);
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


    @Override
    public long getHeaderId(int position) {
        // the special first item has no header
        if ((mode == 0 || mode == 3) && position == 0) {
            return -1;
        }
        return brands.get(position).getIndex();
    }

    public BrandHeaderHolder inflateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.baselib_item_car_brand_header, parent, false);
        return new BrandHeaderHolder(view);
    }

    public void bindHeader(BrandHeaderHolder holder, int position) {
        // The header text comes from getTitle, while the grouping comes from getIndex. Rows that
        // share an index show the title of the row the header is bound for.
        holder.title.setText(brands.get(position).getTitle());
    }

    static class BrandHeaderHolder extends RecyclerView.ViewHolder {

        TextView title;

        public BrandHeaderHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.baselib_content);
        }
    }
}
