/*
 * Shows car brands in a RecyclerView with sticky index headers and turns a tap on a row into
 * EventBus events. setBrands copies the given list and redraws. Binding a row stores its Brand as
 * a view tag and attaches the one shared click listener, which reads that tag back. A brand
 * without a code posts a SelectEvent and is not highlighted; a brand with a code is highlighted
 * and posts a BrandEvent; both then post a BrandSelectedEvent. With mode 1 and a keyword set,
 * binding the row whose code equals the keyword clicks that row automatically.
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

import java.util.ArrayList;
import java.util.List;

/**
 * getHeaderId gives each row its brand's index character, and onCreateHeaderViewHolder and
 * onBindHeaderViewHolder build and bind the header layout that shows it.
 */
public class BrandAdapter extends RecyclerView.Adapter implements StickyRecyclerHeadersAdapter {
    /**
     * Empty until setKeyword is called; bindItemViewHolder auto-selects only while this is
     * non-empty and mode is 1.
     */
    private String keyword = "";
    private int mode;
    private List<Brand> brands = new ArrayList<>();
    /**
     * The same BrandEvent and SelectEvent instances get a new brand and are posted again on every
     * tap, rather than new ones being made.
     */
    private BrandEvent brandEvent = new BrandEvent();
    private SelectEvent selectEvent = new SelectEvent();
    /**
     * The row view tapped last; it is stored even for a brand without a code, although that row is
     * not highlighted.
     */
    private View selectedView;
    private final int unselectedColor;
    private final int selectedColor;

    public BrandAdapter(Context context) {
        unselectedColor = ContextCompat.getColor(context, R.color.base_fc_c11);
        selectedColor = ContextCompat.getColor(context, R.color.base_fc_c1);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    static class BrandViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        public BrandViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.baselib_content);
        }
    }

    public final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (selectedView != null) {
                // Tapping the same view object again posts nothing.
                if (selectedView.equals(view)) return;
                selectedView.setBackgroundColor(unselectedColor);
            }
            selectedView = view;
            Brand brand = (Brand) view.getTag(R.id.tag_brand);
            // Example: a brand whose code is empty or null goes out as a SelectEvent and keeps its
            // unselected background, while code "A001" turns the row selectedColor and goes out as
            // a BrandEvent.
            if (TextUtils.isEmpty(brand.getCode())) {
                selectEvent.setBrand(brand);
                de.greenrobot.event.EventBus.getDefault().post(selectEvent);
            } else {
                view.setBackgroundColor(selectedColor);
                brandEvent.setBrand(brand);
                de.greenrobot.event.EventBus.getDefault().post(brandEvent);
            }
            // Posted after either branch, always as a fresh object.
            de.greenrobot.event.EventBus.getDefault().post(new BrandSelectedEvent(brand));
        }
    };

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeaderViewHolder((BrandViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((BrandViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public BrandViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.baselib_item_common, parent, false);
        return new BrandViewHolder(v);
    }

    public void bindItemViewHolder(BrandViewHolder holder, int position) {
        Brand brand = brands.get(position);
        holder.text.setText(brand.getName());
        holder.itemView.setTag(R.id.tag_brand, brand);
        holder.itemView.setOnClickListener(itemClickListener);

        //如果传入的关键字不为空，并且为车品牌的编码(e.g. code: A001)
        if (!TextUtils.isEmpty(keyword) && mode == 1) {
            if (TextUtils.equals(keyword, brand.getCode())) {
                //(code: A001)与要选中的车品牌code相匹配时，自动选中。
                holder.itemView.performClick();
            }
        }
    }


    @Override
    public int getItemCount() {
        return brands.size();
    }

    public void setBrands(List<Brand> brands) {
        this.brands.clear();
        this.brands.addAll(brands);
        notifyDataSetChanged();
    }

    /**
     * Resets only the highlight; brandEvent keeps the last brand and nothing is posted.
     */
    public void clearSelection() {
        if (selectedView != null) {
            selectedView.setBackgroundColor(unselectedColor);
            selectedView = null;
        }
    }

    /**
     * Rows with the same index character share a header id: brands with index 'A' get id 65 and
     * sit under one header when they are adjacent.
     */
    @Override
    public long getHeaderId(int position) {
        return brands.get(position).getIndex();
    }

    public BrandViewHolder createHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.baselib_item_car_brand_header, parent, false);
        return new BrandViewHolder(v);
    }

    public void bindHeaderViewHolder(BrandViewHolder holder, int position) {
        // Shows the same index character that getHeaderId turns into the key.
        holder.text.setText(Character.toString(brands.get(position).getIndex()));
    }
}
