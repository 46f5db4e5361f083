/*
 * Lists Shop rows plus an optional trailing loading footer, under sticky headers. Every row shares
 * header id 0, except position 0 in unlimitedValue mode, which has none. A tap posts the reused
 * StoreEvent filled from the row's tags (shop id and display name) and from the region code and
 * name set through the setters. A row with an empty store id gets a display name built from the
 * keyword, so setKeyword must run before such a row is bound.
 */
package com.lanvitor.fengche.lib.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.event.StoreEvent;
import com.lanvitor.fengche.lib.base.model.Shop;
import com.lanvitor.fengche.lib.base.view.StoreSelectActivity;
import com.lanvitor.fengche.lib.base.widget.ItemAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：区域/店铺
 */
public class ShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter {
    private final List<Shop> shops = new ArrayList<>();
    private String keyword;
    private String regionName;
    private String regionCode;
    private StoreEvent storeEvent = new StoreEvent();
    private int mode;
    /**
     * The footer is on by default, which makes getItemCount one larger than shops.size(), with the
     * footer in the last position.
     */
    private boolean showFooter = true;

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders passed here come from onCreateHeaderViewHolder, which always creates a
        // StoreAdapter.HeaderViewHolder.
        bindHeader((StoreAdapter.HeaderViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return inflateHeaderViewHolder(parent);
    }

    public ShopAdapter() {
    }

    public ShopAdapter(int mode) {
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is a shop row. The only other type is 2, the footer, which uses
        // ItemAdapter.ItemViewHolder.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.baselib_item_common_with_margin, parent, false);
            return new ShopItemHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.baselib_view_bottom_progress_loading, parent, false);
            return new ItemAdapter.ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has no data to bind.
        if (getItemViewType(position) == 2) {
            return;
        }
        ShopItemHolder shopItemHolder = (ShopItemHolder) holder;
        Shop shop = shops.get(position);

        shopItemHolder.title.setText(shop.getStoreName());
        //区域下的"所有门店"
        if (TextUtils.isEmpty(shop.getStore())) {
            // Example: the keyword "A B" splits into two parts, so the tag becomes "B所有门店". A
            // keyword of "A" or "A B C" uses the whole keyword. The keyword must be non-null at
            // this point.
            String[] split = keyword.split(" ");
            if (split.length == 2) {
                shopItemHolder.itemView.setTag(R.id.tag_shop_name, split[1] + "所有门店");
            } else {
                shopItemHolder.itemView.setTag(R.id.tag_shop_name, keyword + "所有门店");
            }
        } else {
            shopItemHolder.itemView.setTag(R.id.tag_shop_name, shop.getStoreName());
        }
        // The store id tag is read back with toString in clickListener, so an empty id is posted
        // as an empty string.
        shopItemHolder.itemView.setTag(R.id.tag_shop_id, shop.getStore());
        shopItemHolder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the footer sits at position shops.size(). With the footer off, getItemCount never
        // reaches that position.
        if (position == shops.size()) {
            return 2;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        return showFooter ? shops.size() + 1 : shops.size();
    }

    public void setShops(List<Shop> shops) {
        this.shops.clear();
        this.shops.addAll(shops);
        this.notifyDataSetChanged();
    }

    /**
     * Region code and name are read at tap time, so the latest values passed to setRegionCode and
     * setRegionName are posted.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            storeEvent.setShopId(v.getTag(R.id.tag_shop_id).toString());
            storeEvent.setShopName(v.getTag(R.id.tag_shop_name).toString());
            storeEvent.setRegionCode(regionCode);
            storeEvent.setRegionName(regionName);
            EventBus.getDefault().post(storeEvent);
        }
    };

    @Override
    public long getHeaderId(int position) {
        // Every other row returns 0, so all rows form one header group.
        if (mode == StoreSelectActivity.unlimitedValue && position == 0) {
            return -1;
        }
        return 0;
    }

    public StoreAdapter.HeaderViewHolder inflateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.baselib_item_common_header, parent, false);
        StoreAdapter.HeaderViewHolder holder = new StoreAdapter.HeaderViewHolder(view);
        return holder;
    }

    public void bindHeader(StoreAdapter.HeaderViewHolder holder, int position) {
        // At position 0 the text is only set when mode is defaultType. Otherwise the header keeps
        // the text it already had.
        if (position == 0 && mode != StoreSelectActivity.defaultType) {
            return;
        }
        holder.sectionText.setText("门店");
    }

    public void setShowFooter(boolean showFooter) {
        // The adapter is notified only when the flag actually changes, so the footer is never
        // inserted or removed twice.
        if (this.showFooter != showFooter) {
            this.showFooter = showFooter;
            if (this.showFooter) {
                // The footer is inserted at index shops.size(), which is its position now that
                // getItemCount counts it.
                this.notifyItemInserted(shops.size());
            } else {
                // getItemCount already excludes the footer, so it equals the footer's old index.
                // Example: with 5 shops the footer was at 5, and 5 is removed.
                this.notifyItemRemoved(getItemCount());
            }
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setRegionCode(String code) {
        this.regionCode = code;
    }

    public void setRegionName(String name) {
        this.regionName = name;
    }

    static class ShopItemHolder extends RecyclerView.ViewHolder {
        TextView title;

        public ShopItemHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.baselib_content);
        }
    }

}
