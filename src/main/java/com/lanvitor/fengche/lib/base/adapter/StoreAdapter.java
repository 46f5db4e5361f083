/*
 * Lists cities with their shops in a RecyclerView under a sticky "城市" header and turns taps into
 * EventBus events. A city with no shops posts a StoreEvent for the whole group ("集团所有门店", empty
 * store id) and leaves the selection unchanged. A city with shops goes through the shared click
 * listener, which highlights the row, reads the city name, code and shop list from view tags, and
 * posts them in a ShopSelectEvent. The constructor's mode is compared with
 * StoreSelectActivity.unlimitedValue and defaultType to add a "不限门店" shop and to choose header
 * rows.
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
import com.lanvitor.fengche.lib.base.event.ShopSelectEvent;
import com.lanvitor.fengche.lib.base.event.StoreEvent;
import com.lanvitor.fengche.lib.base.model.CityAndShops;
import com.lanvitor.fengche.lib.base.model.Shop;
import com.lanvitor.fengche.lib.base.view.StoreSelectActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市和店铺列表的adapter
 */
public class StoreAdapter extends RecyclerView.Adapter implements StickyRecyclerHeadersAdapter {
    private final List<CityAndShops> cityShops = new ArrayList<>();
    /**
     * Both event objects are created once; each tap overwrites their fields and posts the same
     * instance again.
     */
    private final StoreEvent storeEvent = new StoreEvent();
    private final ShopSelectEvent cityEvent = new ShopSelectEvent();
    /**
     * Only rows with shops can become selectedView, since only those rows get itemClickListener.
     */
    private View selectedView;
    /** The city code that selectedView showed when it was tapped. */
    private String selectedViewCode;
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (selectedView != null) {
                if (selectedView.equals(v) && TextUtils.equals(selectedViewCode, (String) v.getTag(R.id.tag_city_code))) return;
                // A repeat tap returns early (a recycled view shows another city); otherwise the old
                // row goes back to normalColor, the pre-selection color.
                selectedView.setBackgroundColor(normalColor);
            }
            selectedView = v;
            selectedViewCode = (String) v.getTag(R.id.tag_city_code);
            //用来标记当前项的背景
            v.setBackgroundColor(selectedColor);
            // The row is already highlighted and stored as selectedView before this check, so a
            // row missing any of the three tags stays marked but posts nothing.
            if (v.getTag(R.id.tag_city_name) == null || v.getTag(R.id.tag_city_code) == null
                    || v.getTag(R.id.tag_shops) == null) {
                return;
            }
            cityEvent.setCityName(v.getTag(R.id.tag_city_name).toString());
            cityEvent.setBrandName(v.getTag(R.id.tag_city_code).toString());
            // The shop-list tag is cast to ArrayList; in unlimited mode it is the ArrayList copy
            // built in bindItemViewHolder.
            cityEvent.setShops((ArrayList<Shop>) v.getTag(R.id.tag_shops));
            de.greenrobot.event.EventBus.getDefault().post(cityEvent);
        }
    };
    private final int normalColor;
    private final int selectedColor;
    private int mode;

    public StoreAdapter(Context context, int type) {
        //选中前的背景色
        normalColor = ContextCompat.getColor(context, R.color.base_fc_c11);
        //选中后的背景色
        selectedColor = ContextCompat.getColor(context, R.color.base_fc_c1);
        // Read by bindItemViewHolder, getHeaderId and bindHeaderViewHolder; nothing here changes
        // it afterwards.
        mode = type;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeaderViewHolder((HeaderViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.baselib_item_common, parent, false);
        return new ItemViewHolder(v);
    }

    public void bindItemViewHolder(ItemViewHolder holder, int position) {
        final CityAndShops cityAndShops = cityShops.get(position);
        holder.text.setText(cityAndShops.getCity());
        // Null and empty shop lists are treated alike: such a row gets its own listener and no
        // tags from this bind.
        if (cityAndShops.getShops() == null || cityAndShops.getShops().isEmpty()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    storeEvent.setStore("");
                    storeEvent.setStoreName("集团所有门店");
                    // Example: tapping city code "C1" with no shops posts store "", name "集团所有门店"
                    // and cityCode "C1".
                    storeEvent.setCityCode(cityAndShops.getCityCode());
                    de.greenrobot.event.EventBus.getDefault().post(storeEvent);
                }
            });
        } else {
            List<Shop> shops = cityAndShops.getShops();
            // In unlimited mode a "不限门店" entry with an empty store id is put first in a copy of
            // the city's shop list, so that binding the row again does not add it twice.
            if (mode == StoreSelectActivity.unlimitedValue) {
                Shop unlimitedShop = new Shop();
                unlimitedShop.setStoreName("不限门店");
                unlimitedShop.setStore("");
                shops = new ArrayList<>(shops);
                // Example: shops [A, B] become [不限门店, A, B] in the tag, while the city's own list
                // stays [A, B].
                shops.add(0, unlimitedShop);
            }

            //设置当前tag数据
            holder.itemView.setTag(R.id.tag_shops, shops);
            holder.itemView.setTag(R.id.tag_city_name, cityAndShops.getCity());
            holder.itemView.setTag(R.id.tag_city_code, cityAndShops.getCityCode());

            //设置当前点击事件的listener
            holder.itemView.setOnClickListener(itemClickListener);
        }

    }

    @Override
    public long getHeaderId(int position) {
        // In unlimited mode row 0 gets id -1 and every later row gets id 0, so rows 1 onward share
        // one header; in other modes all rows share id 0.
        if (mode == StoreSelectActivity.unlimitedValue && position == 0) {
            //含有不限门店选项
            return -1;
        } else {
            return 0;
        }
    }

    public HeaderViewHolder createHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.baselib_item_common_header, parent, false);
        return new HeaderViewHolder(v);
    }

    public void bindHeaderViewHolder(HeaderViewHolder holder, int position) {
        // Outside the default type, position 0 leaves the header text as the layout or an earlier
        // bind left it.
        if (position == 0 && mode != StoreSelectActivity.defaultType) {
            return;
        }
        holder.sectionText.setText("城市");
    }

    @Override
    public int getItemCount() {
        return cityShops.size();
    }

    /**
     * Copies the entries into the adapter's own list and redraws every row.
     */
    public void setCityShops(List<CityAndShops> cityShops) {
        this.cityShops.clear();
        this.cityShops.addAll(cityShops);
        notifyDataSetChanged();
    }

    /**
     * Only clears the highlight; selectedViewCode and both events keep their last values, and
     * nothing is posted.
     */
    public void clearSelection() {
        if (selectedView != null) {
            selectedView.setBackgroundColor(normalColor);
            selectedView = null;
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        public ItemViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.baselib_content);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView sectionText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            sectionText = (TextView) itemView.findViewById(R.id.baselib_section_text);
        }
    }
}
