/*
 * Lists Brand rows with no headers and no highlight. A tap posts the reused SelectEvent after
 * storing the tapped brand as its third brand. setBrands stores the given brand as the event's
 * second brand, so each posted event carries the latest of both. Every row hides its price view.
 */
package com.lanvitor.fengche.lib.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.event.SelectEvent;
import com.lanvitor.fengche.lib.base.model.Brand;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ModelAdapter extends RecyclerView.Adapter {
    private List<Brand> brands = new ArrayList<>();
    /**
     * One instance for the adapter's lifetime. setBrands overwrites its second brand and each tap
     * overwrites its third brand.
     */
    private SelectEvent selectEvent = new SelectEvent();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((ModelItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ModelItemHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.baselib_item_model_common_with_margin, parent, false);
        return new ModelItemHolder(view);
    }

    public void bindItemView(ModelItemHolder holder, int position) {
        Brand brand = brands.get(position);
        holder.title.setText(brand.getName());
        // The row layout must contain a view with id newPrice, or the lookup in ModelItemHolder
        // yields null and this call throws.
        holder.price.setVisibility(View.GONE);
        // The tag carries the row's Brand to the shared clickListener.
        holder.itemView.setTag(R.id.tag_model, brand);
        holder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    public void setBrands(List<Brand> brands, Brand brand) {
        // The selected brand is stored before the rows are replaced, so it is in place before any
        // tap on the new rows.
        this.selectEvent.setSecondBrand(brand);
        this.brands.clear();
        this.brands.addAll(brands);
        this.notifyDataSetChanged();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectEvent.setThirdBrand((Brand) v.getTag(R.id.tag_model));
            EventBus.getDefault().post(selectEvent);
        }
    };

    static class ModelItemHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView price;

        public ModelItemHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.baselib_content);
            price = (TextView) itemView.findViewById(R.id.newPrice);
        }
    }

}
