/*
 * Lists provinces or cities under sticky letter headers. A tap becomes one of three EventBus
 * events or a toast, chosen by the row's code tag. Only one row is highlighted at a time: the
 * listener keeps the tapped view and its code, resets the previous view's background and ignores a
 * repeat tap on the same row. The three event objects are created once and changed before each
 * post. Binding a row whose code equals selectedCode fires that row's click.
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
import android.widget.Toast;

import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.event.CityShopEvent;
import com.lanvitor.fengche.lib.base.event.SearchEvent;
import com.lanvitor.fengche.lib.base.event.ShopSelectEvent;
import com.lanvitor.fengche.lib.base.model.Province;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

import de.greenrobot.event.EventBus;

public class ProvinceAdapter extends RecyclerView.Adapter implements StickyRecyclerHeadersAdapter {
    private Context context;

    private final int unselectedColor;
    private final int selectedColor;

    private final List<Province> provinces;
    private String selectedCode;

    /**
     * These event instances are reused for every post; each branch sets their fields again before
     * posting.
     */
    private final CityShopEvent cityShopEvent = new CityShopEvent();
    private final SearchEvent searchEvent = new SearchEvent();
    private ShopSelectEvent shopSelectEvent = new ShopSelectEvent();

    private View selectedView;
    /**
     * The code of the row that selectedView showed when it was tapped; a recycled view shows
     * another row.
     */
    private String selectedViewCode;

    private boolean hideFirstGroup;

    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (selectedView != null) {
                //如果多次点击了已选择的城市，则不再触发后续的事件
                if (selectedView.equals(v) && TextUtils.equals(selectedViewCode, v.getTag(R.id.tag_province_code).toString()))
                    return;

                // Resetting the earlier view keeps a single highlight on screen.
                selectedView.setBackgroundColor(unselectedColor);
            }
            v.setBackgroundColor(selectedColor);
            selectedView = v;
            selectedViewCode = v.getTag(R.id.tag_province_code).toString();

            String code = v.getTag(R.id.tag_province_code).toString();
            // Codes "-1" or "0" only show a toast, and "1" posts SearchEvent with the name as
            // query. An empty code posts ShopSelectEvent with the name as city and a blank brand
            // and keyword. Any other code posts CityShopEvent carrying the code as city name and
            // the row name as shop name. The highlight above is applied in every case, the toast
            // included.
            if (TextUtils.equals("-1", code) || TextUtils.equals("0", code)) {
                Toast.makeText(context, "定位失败，请手动选择", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.equals("1", code)) {
                searchEvent.setQuery(v.getTag(R.id.tag_province_name).toString());
                EventBus.getDefault().post(searchEvent);
            } else if (TextUtils.isEmpty(code)) {
                shopSelectEvent.setBrandName("");
                shopSelectEvent.setCityName(v.getTag(R.id.tag_province_name).toString());
                shopSelectEvent.setKeyword("");
                EventBus.getDefault().post(shopSelectEvent);
            } else {
                cityShopEvent.setCityName(code);
                cityShopEvent.setShopName(v.getTag(R.id.tag_province_name).toString());
                EventBus.getDefault().post(cityShopEvent);
            }
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ProvinceViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeaderViewHolder((HeaderViewHolder) holder, position);
    }

    static class ProvinceViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public ProvinceViewHolder(View rootView) {
            super(rootView);
            nameView = (TextView) rootView.findViewById(R.id.baselib_content);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public HeaderViewHolder(View rootView) {
            super(rootView);
            titleView = (TextView) rootView.findViewById(R.id.baselib_section_text);
        }
    }

    public ProvinceAdapter(Context context, List<Province> provinces, boolean hideFirstGroup) {
        this.context = context;
        unselectedColor = ContextCompat.getColor(context, R.color.base_fc_c11);
        selectedColor = ContextCompat.getColor(context, R.color.base_fc_c1);
        this.provinces = provinces;
        this.hideFirstGroup = hideFirstGroup;
    }

    public ProvinceViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.baselib_item_common, parent, false);
        return new ProvinceViewHolder(view);
    }

    public void bindViewHolder(ProvinceViewHolder holder, int position) {
        Province province = provinces.get(position);
        holder.nameView.setText(province.getName());
        // Every bind resets the background, so a recycled view does not show its earlier row's
        // highlight; only performClick below can set it again.
        holder.itemView.setBackgroundColor(unselectedColor);
        holder.itemView.setTag(R.id.tag_province_code, province.getCode());
        holder.itemView.setTag(R.id.tag_province_name, province.getName());
        holder.itemView.setOnClickListener(itemClickListener);

        if (!TextUtils.isEmpty(selectedCode) && TextUtils.equals(selectedCode, province.getCode())) {
            // performClick runs itemClickListener as if the row were tapped, so the same repeat
            // check, highlight and event dispatch apply.
            holder.itemView.performClick();
        }
    }

    @Override
    public long getHeaderId(int position) {
        // With hideFirstGroup set, the first row gets -1 and no header. Other rows use their group
        // character as id, so 'A' gives 65 and consecutive rows with the same letter share one
        // header.
        if (hideFirstGroup && position == 0) {
            return -1;
        } else {
            return provinces.get(position).getGroup();
        }
    }

    public HeaderViewHolder createHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.baselib_item_common_header, parent, false);
        return new HeaderViewHolder(view);
    }

    public void bindHeaderViewHolder(HeaderViewHolder holder, int position) {
        // The header title is the group character of the first row in the group.
        holder.titleView.setText(Character.toString(provinces.get(position).getGroup()));
    }

    @Override
    public int getItemCount() {
        return provinces.size();
    }

    /**
     * Only the highlight and the view reference are dropped; with selectedView null, the next tap
     * on any row passes the repeat check.
     */
    public void clearSelection() {
        if (selectedView != null) {
            selectedView.setBackgroundColor(unselectedColor);
            selectedView = null;
        }
    }

}
