/*
 * Lists cities in a RecyclerView with a sticky header section and turns a tap on a row into a
 * ShopSelectEvent on EventBus. Each bound row carries the city's name and code as view tags. The
 * shared click listener reads those tags back, highlights the tapped row and clears the row tapped
 * before it. setCities copies the list and redraws, and setMode and setHeaderText control the
 * header. A row whose code equals selectedCode is clicked automatically while it is bound.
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
import com.lanvitor.fengche.lib.base.model.City;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends RecyclerView.Adapter implements StickyRecyclerHeadersAdapter {
    private final List<City> cities = new ArrayList<>();
    /**
     * One instance, overwritten and posted again on every tap.
     */
    private final ShopSelectEvent cityEvent = new ShopSelectEvent();
    private StoreEvent storeEvent = new StoreEvent();
    /**
     * Row view highlighted by the last tap; this is also set by the automatic clicks made during
     * binding.
     */
    private View selectedView;
    /** The code of the city that selectedView showed when it was tapped. */
    private String selectedViewCode;
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String cityCode = v.getTag(R.id.tag_city_code).toString();
            if (selectedView != null) {
                // Tapping the row that is already selected does nothing; a recycled view shows
                // another city.
                if (selectedView.equals(v) && TextUtils.equals(selectedViewCode, cityCode)) return;
                //用来标记上一个原有项的背景颜色
                selectedView.setBackgroundColor(normalColor);
            }
            // The highlight is applied before the event is posted, so subscribers see the row
            // already marked.
            v.setBackgroundColor(selectedColor);
            selectedView = v;
            selectedViewCode = cityCode;

            cityEvent.setCityName(v.getTag(R.id.tag_city_name).toString());
            // The city code travels through setBrandName, alongside the city name read from the
            // tag.
            cityEvent.setBrandName(cityCode);
            de.greenrobot.event.EventBus.getDefault().post(cityEvent);
        }
    };
    private String headerText;
    private final int normalColor;
    private final int selectedColor;
    /**
     * Set through setMode; only the value 2 changes what getHeaderId returns.
     */
    private int mode;
    //需要默认选中的城市编码
    private String selectedCode;

    public CityAdapter(Context context) {
        //选中前的背景色
        normalColor = ContextCompat.getColor(context, R.color.base_fc_c11);
        //选中后的背景色
        selectedColor = ContextCompat.getColor(context, R.color.base_fc_c1);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }


    static class CityViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        public CityViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.baselib_content);
        }

    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeader((HeaderAdapter.HeaderViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((CityViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public CityViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.baselib_item_common_with_margin, parent, false);
        return new CityViewHolder(v);
    }

    public void bindItemViewHolder(CityViewHolder holder, int position) {
        City city = cities.get(position);
        holder.text.setText(city.getName());
        // Every bind resets the background, so a recycled view that was highlighted shows the
        // normal color until it is tapped again, while selectedView may still point at it.
        holder.itemView.setBackgroundColor(normalColor);
        holder.itemView.setTag(R.id.tag_city_name, city.getName());
        holder.itemView.setTag(R.id.tag_city_code, city.getCode());
        holder.itemView.setOnClickListener(itemClickListener);

        //需要默认选中的城市编码不为空时
        if (!TextUtils.isEmpty(selectedCode) && TextUtils.equals(selectedCode, city.getCode())) {
            //与当前城市编码相匹配时，自动选中。
            holder.itemView.performClick();
        }
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    /**
     * Copies the entries into the adapter's own list, so later edits to the argument do not show
     * until this is called again.
     */
    public void setCities(List<City> cities) {
        this.cities.clear();
        this.cities.addAll(cities);
        notifyDataSetChanged();
    }

    @Override
    public long getHeaderId(int position) {
        // Example: in mode 2, position 1 gets id 0 and every other position, including 0, gets -1;
        // in any other mode every row gets -1.
        if (mode == 2) {
            if (position == 1) return 0;
        }
        return -1;
    }

    public HeaderAdapter.HeaderViewHolder createHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.baselib_item_common_header, parent, false);
        return new HeaderAdapter.HeaderViewHolder(v);
    }

    public void bindHeader(HeaderAdapter.HeaderViewHolder holder, int position) {
        // Every header shows the same headerText whatever the position; it is null until
        // setHeaderText is called.
        holder.sectionText.setText(headerText);
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }
}
