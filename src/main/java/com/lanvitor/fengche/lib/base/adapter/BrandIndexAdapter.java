/*
 * Shows a list of Brand rows in a RecyclerView under sticky headers, where each header is the
 * index character of the rows below it. A tap highlights one row at a time and posts events on the
 * default EventBus. A row with an empty code posts the reused SelectEvent and gets no highlight.
 * Any other row is highlighted and posts the reused BrandEvent. Every accepted tap also posts a
 * new BrandSelectedEvent. clickListener and clearSelection share the selectedView and
 * selectedViewBrand fields. In mode 1 with a non-empty keyword, binding clicks the matching row,
 * so call setKeyword and setMode before setBrands triggers a rebind.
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
import com.lanvitor.fengche.lib.base.event.BrandEvent;
import com.lanvitor.fengche.lib.base.event.BrandSelectedEvent;
import com.lanvitor.fengche.lib.base.event.SelectEvent;
import com.lanvitor.fengche.lib.base.model.Brand;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BrandIndexAdapter extends RecyclerView.Adapter implements StickyRecyclerHeadersAdapter {
    /**
     * A list owned by the adapter: setBrands copies the caller's elements into it and does not
     * keep the caller's list.
     */
    private List<Brand> brands = new ArrayList<>();
    /**
     * The same event object is posted on every tap, with its brand overwritten first, so a
     * subscriber that keeps a reference sees later changes.
     */
    private BrandEvent brandSelectEvent = new BrandEvent();
    private SelectEvent seriesSelectEvent = new SelectEvent();
    private final int normalColor;
    private final int selectedColor;
    /**
     * An empty keyword turns auto-click off. TextUtils.isEmpty also treats null as empty.
     */
    private String keyword = "";
    private int mode;

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateHeaderViewHolder always returns a BrandItemHolder.
        bindHeader((BrandItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return inflateHeaderViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((BrandItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public BrandIndexAdapter(Context context) {
        // Both colours are resolved once. normalColor paints unselected rows and selectedColor
        // paints the single highlighted row.
        normalColor = ContextCompat.getColor(context, R.color.base_fc_c11);
        selectedColor = ContextCompat.getColor(context, R.color.base_fc_c1);
    }

    private View selectedView;
    /** The brand that selectedView showed when it was tapped. */
    private Object selectedViewBrand;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Mode 1 selects the row whose code equals the keyword when it is bound.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public BrandItemHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.baselib_item_common, parent, false);
        return new BrandItemHolder(view);
    }

    public void bindItemView(BrandItemHolder holder, int position) {
        Brand brand = brands.get(position);
        holder.title.setText(brand.getName());
        // The tag lets the one shared clickListener read the Brand of whichever row was tapped,
        // without looking up a position.
        holder.itemView.setTag(R.id.tag_brand, brand);
        holder.itemView.setOnClickListener(clickListener);
        // Reset because rows are recycled and may still carry the highlight.
        holder.itemView.setBackgroundColor(normalColor);

        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (this.mode == 1 && TextUtils.equals(keyword, brand.getCode())) {
            // performClick runs clickListener synchronously, so events are posted during binding.
            // If the same view is bound again with the same Brand object, the guard in
            // clickListener returns early and nothing is posted again.
            holder.itemView.performClick();
        }
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    /**
     * Replaces every row and rebinds all visible rows. The selection fields are not touched, so
     * call clearSelection to drop the highlight.
     */
    public void setBrands(List<Brand> brands) {
        this.brands.clear();
        this.brands.addAll(brands);
        this.notifyDataSetChanged();
    }

    /**
     * selectedViewBrand is kept, but because selectedView becomes null the guard in clickListener
     * is skipped and the next tap always posts.
     */
    public void clearSelection() {
        if (selectedView != null) {
            selectedView.setBackgroundColor(normalColor);
            selectedView = null;
        }
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (selectedView != null) {
                // Checking the view alone is not enough because recycled views show other brands.
                // The reference check on the tag confirms the view still shows the same Brand
                // object.
                if (selectedView.equals(v) && selectedViewBrand == v.getTag(R.id.tag_brand)) {//相同的 View 就不处理了
                    return;
                }
                selectedView.setBackgroundColor(normalColor);
            }
            selectedView = v;
            selectedViewBrand = v.getTag(R.id.tag_brand);
            Brand brand = (Brand) v.getTag(R.id.tag_brand);
            // An empty-code row still becomes selectedView even though it is not painted, so the
            // previous highlight is cleared anyway.
            if (TextUtils.isEmpty(brand.getCode())) {
                seriesSelectEvent.setBrand(brand);
                EventBus.getDefault().post(seriesSelectEvent);
            } else {
                v.setBackgroundColor(selectedColor);
                brandSelectEvent.setBrand(brand);
                EventBus.getDefault().post(brandSelectEvent);
            }
            // Unlike the two reused events, this event is a fresh object on each accepted tap.
            EventBus.getDefault().post(new BrandSelectedEvent(brand));
        }
    };

    @Override
    public long getHeaderId(int position) {
        // The index char widens to the header id. For example, 'A' gives 65, and every row with
        // index 'A' shares that header.
        return brands.get(position).getIndex();
    }

    public BrandItemHolder inflateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.baselib_item_car_brand_header, parent, false);
        return new BrandItemHolder(view);
    }

    public void bindHeader(BrandItemHolder holder, int position) {
        holder.title.setText(Character.toString(brands.get(position).getIndex()));
    }

    /**
     * Serves both rows and headers, and SeriesAdapter uses it too. Every layout it wraps must
     * contain a TextView with id baselib_content.
     */
    static class BrandItemHolder extends RecyclerView.ViewHolder {

        TextView title;

        public BrandItemHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.baselib_content);
        }
    }
}
