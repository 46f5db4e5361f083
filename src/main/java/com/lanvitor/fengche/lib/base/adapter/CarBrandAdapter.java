/*
 * Shows a list of Brand rows grouped under sticky year headers and reports a tapped row over
 * EventBus. setBrands copies the list and stores the parent brand in one reused SelectEvent. Each
 * tap sets the tapped Brand as that event's third brand and posts it, so setBrands should run
 * before any tap. In mode 0x01 the row whose code equals selectedCode gets the selected
 * background; in other modes rows keep whatever background the layout gives them.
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

import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.event.SelectEvent;
import com.lanvitor.fengche.lib.base.model.Brand;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class CarBrandAdapter extends RecyclerView.Adapter implements StickyRecyclerHeadersAdapter {
    private List<Brand> brands = new ArrayList<>();
    /**
     * One event object is shared by every post: its second brand comes from setBrands and its
     * third brand is overwritten on each tap.
     */
    private SelectEvent selectEvent = new SelectEvent();
    private final int unselectedColor;
    private final int selectedColor;
    private String selectedCode;

    public final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The Brand comes from the tag set in bindViewHolder, so it is the row the view showed
            // when it was tapped.
            Brand model = (Brand) v.getTag(R.id.tag_model);
            selectEvent.setThirdBrand(model);
            EventBus.getDefault().post(selectEvent);
        }
    };
    private int mode;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CarBrandViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeaderViewHolder((CarBrandHeaderViewHolder) holder, position);
    }

    static class CarBrandViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView priceView;

        public CarBrandViewHolder(View rootView) {
            super(rootView);
            nameView = (TextView) rootView.findViewById(R.id.baselib_content);
            priceView = (TextView) rootView.findViewById(R.id.newPrice);
        }
    }

    static class CarBrandHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public CarBrandHeaderViewHolder(View rootView) {
            super(rootView);
            titleView = (TextView) rootView.findViewById(R.id.baselib_content);
        }
    }

    public CarBrandAdapter(Context context, int mode) {
        unselectedColor = ContextCompat.getColor(context, R.color.base_fc_c11);
        selectedColor = ContextCompat.getColor(context, R.color.base_fc_c1);
        this.mode = mode;
    }

    public CarBrandViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.baselib_item_model_common_with_margin, parent, false);
        return new CarBrandViewHolder(view);
    }

    public void bindViewHolder(CarBrandViewHolder holder, int position) {
        Brand model = brands.get(position);
        holder.nameView.setText(model.getName());
        holder.priceView.setVisibility(View.GONE);
        holder.itemView.setTag(R.id.tag_model, model);
        holder.itemView.setOnClickListener(itemClickListener);
        // Background colours are set only in mode 0x01, and both branches assign one, so in that
        // mode a recycled view never keeps the highlight of its earlier row.
        if (mode == 0x01) {
            if (!TextUtils.isEmpty(selectedCode) && TextUtils.equals(selectedCode, model.getCode())) {
                holder.itemView.setBackgroundColor(selectedColor);
            } else {
                holder.itemView.setBackgroundColor(unselectedColor);
            }
        }
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    /**
     * The items are copied into the adapter's own list, so later changes to the caller's list are
     * not seen until setBrands runs again.
     */
    public void setBrands(List<Brand> brands, Brand secondBrand) {
        selectEvent.setSecondBrand(secondBrand);
        this.brands.clear();
        this.brands.addAll(brands);
        notifyDataSetChanged();
    }

    /**
     * Only stores the code; rows repaint with it when they are next bound, so call this before
     * setBrands, whose notifyDataSetChanged rebinds every row.
     */
    public void setSelectedCode(String selectedCode) {
        this.selectedCode = selectedCode;
    }

    /**
     * header相关
     */
    @Override
    public long getHeaderId(int position) {
        // In modes 0x00 and 0x03 the first row gets -1 and so no header. Every other row is
        // grouped by the hash of its year string, so rows with equal year strings get equal ids:
        // three consecutive rows with years X, X and Y fall under two headers.
        if ((mode == 0x00 || mode == 0x03) && position == 0) {
            return -1;
        } else {
            return brands.get(position).getYear().hashCode();
        }
    }

    public CarBrandHeaderViewHolder createHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.baselib_item_car_brand_header, parent, false);
        return new CarBrandHeaderViewHolder(view);
    }

    public void bindHeaderViewHolder(CarBrandHeaderViewHolder holder, int position) {
        // The header is bound with the position of the first row in its group, and that row's year
        // becomes the title.
        holder.titleView.setText(brands.get(position).getYear());
    }

}
