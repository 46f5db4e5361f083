/*
 * Lists car colours with an optional swatch and a tick on the one selected row; in
 * ENTER_TYPE_PRICE_COLOR it also adds two sticky headers. The selection is a single
 * selectedPosition: setColors clears it, setSelectedCode sets it from a code, and a tap sets it
 * from the tapped row. After a tap every row is rebound and, depending on enterType, a LogoutEvent
 * or RefreshEvent is posted; listeners can read the choice back through getSelectedCode or
 * getSelectedName. With multiSelect on, tapping the selected row again clears the selection.
 */
package com.lanvitor.fengche.lib.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.event.LogoutEvent;
import com.lanvitor.fengche.lib.base.event.RefreshEvent;
import com.lanvitor.fengche.lib.base.model.CarColorUserStatus;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class ColorAdapter extends RecyclerView.Adapter implements StickyRecyclerHeadersAdapter {
    private Context context;
    /**
     * 选择的item的位置
     */
    private int selectedPosition = -1;
    /**
     * 上一次选择的item位置
     */
    private int lastSelectedPosition = -1;
    protected List<CarColorUserStatus> colors = new ArrayList<>();
    /**
     * 当前进入车色界面的入口
     */
    private String enterType;
    /**
     * 是否可以多选
     */
    private boolean multiSelect;

    private int selectedColor;
    private int normalColor;

    public ColorAdapter(Context context, String enterType) {
        this.context = context;
        this.enterType = enterType;
        normalColor = ContextCompat.getColor(context, R.color.base_fc_c2);
        selectedColor = ContextCompat.getColor(context, R.color.base_fc_c1);
    }

    /**
     * Copies the items into the adapter's own list. The selection is cleared, as its position may
     * point at a different colour or past the end of the new list.
     */
    public void setColors(List<CarColorUserStatus> data) {
        selectedPosition = lastSelectedPosition = -1;
        colors.clear();
        colors.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.baselib_adapter_select, parent, false);
        return new ColorViewHolder(rootView, context);
    }

    static class ColorHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public ColorHeaderViewHolder(View rootView) {
            super(rootView);
            titleView = (TextView) rootView.findViewById(R.id.baselib_section_text);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ColorViewHolder colorHolder = ((ColorViewHolder) holder);
        // In this mode the swatch is hidden; the name, text colour and tick are bound in every mode.
        if (TextUtils.equals(enterType, "ENTER_TYPE_USER_DEFINE_STATUS")) {
            colorHolder.colorView.setVisibility(View.GONE);
        } else {
            // In price mode row 0 has no swatch; getHeaderId also gives it a header of its own.
            if (TextUtils.equals(enterType,"ENTER_TYPE_PRICE_COLOR")&& position ==0){
                colorHolder.colorView.setVisibility(View.GONE);
            }else{
                colorHolder.colorView.setVisibility(View.VISIBLE);
                String code = colors.get(position).getExtValues().getColor_value();
                // An empty code, #ffffff in either letter case, or a row whose name equals the
                // literal shown all get the default oval drawable instead of a filled one.
                if (TextUtils.isEmpty(code)||TextUtils.equals(code, "#ffffff")|| TextUtils.equals(code, "#FFFFFF") || TextUtils.equals(colors.get(position).getName(),"白色")) {
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.baselib_shape_oval_default);
                    colorHolder.colorView.setImageDrawable(drawable);
                } else {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setShape(GradientDrawable.OVAL);
                    // A code that Color.parseColor cannot read only logs the exception; the oval
                    // is still set on the view, with no fill colour.
                    try {
                        drawable.setColor(Color.parseColor(code));
                    } catch (IllegalArgumentException e){
                        e.printStackTrace();
                    }
                    colorHolder.colorView.setImageDrawable(drawable);
                }
            }
        }
        colorHolder.nameView.setText(colors.get(position).getName());
        // Text colour and tick are assigned in both branches, so a recycled view drops the
        // previous row's state.
        if (selectedPosition == position){
            colorHolder.nameView.setTextColor(selectedColor);
            colorHolder.selectView.setVisibility(View.VISIBLE);
        } else {
            colorHolder.nameView.setTextColor(normalColor);
            colorHolder.selectView.setVisibility(View.GONE);
        }
        colorHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time instead of using the bound position, so
                // the index is current even if rows moved after binding.
                selectedPosition = colorHolder.getAdapterPosition();
                // Worked case with multiSelect on: last is 2, so tapping row 2 sets selected to -1
                // and last to -1, and tapping it once more selects 2 again. With it off, last is
                // not updated here and a repeat tap keeps the row selected.
                if (multiSelect) {
                    //如果选中的tab与上一次相同，则清除上一次的选择,即-1
                    if (lastSelectedPosition == selectedPosition) {
                        selectedPosition = -1;
                    }
                    lastSelectedPosition = selectedPosition;
                }
                // Every row is rebound, not just the tapped one, so the old tick and text colour
                // are cleared.
                notifyDataSetChanged();
                if (!TextUtils.equals(enterType, "ENTER_TYPE_USER_DEFINE_STATUS")) {
                    if (TextUtils.equals(enterType, "ENTER_TYPE_COLOR") || TextUtils.equals(enterType, "ENTER_TYPE_RN_COLOR")) {
                        // Selecting code "16" posts LogoutEvent and skips the refresh; any other
                        // code posts RefreshEvent.
                        if (TextUtils.equals(getSelectedCode(), "16")) {
                            EventBus.getDefault().post(new LogoutEvent());
                            return;
                        }
                        EventBus.getDefault().post(new RefreshEvent());
                    } else if (TextUtils.equals(enterType, "ENTER_TYPE_INTERIOR_COLOR") || TextUtils.equals(enterType, "ENTER_TYPE_RN_INTERIOR_COLOR")) {
                        // The interior-colour entry types use code "6" for the same LogoutEvent
                        // branch.
                        if (TextUtils.equals(getSelectedCode(), "6")) {
                            EventBus.getDefault().post(new LogoutEvent());
                            return;
                        }
                        EventBus.getDefault().post(new RefreshEvent());
                    } else if (TextUtils.equals(enterType, "ENTER_TYPE_PRICE_COLOR")) {
                    }
                }
            }
        });
    }

    public static class ColorViewHolder extends RecyclerView.ViewHolder {
        ImageView colorView;
        TextView nameView;
        ImageView selectView;

        public ColorViewHolder(View rootView, Context context) {
            super(rootView);
            colorView = (ImageView) rootView.findViewById(R.id.base_iv_color);
            nameView = (TextView) rootView.findViewById(R.id.base_content);
            selectView = (ImageView) rootView.findViewById(R.id.base_select);
        }
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    /**
     * 获取选择的颜色的code值
     */
    public String getSelectedCode() {
        // An empty string, not null, is returned when nothing is selected or the list is empty.
        if (colors.size() == 0 || selectedPosition == -1) {
            return "";
        }
        return colors.get(selectedPosition).getCode();
    }

    /**
     * Matches against the current list and does not rebind, so it belongs after setColors, which
     * would reset the position to -1.
     */
    public void setSelectedCode(CharSequence code) {
        // Each non-matching entry resets selectedPosition to -1 and a match breaks out, so the
        // loop ends at the first match or at -1. On an empty list the loop never runs and the old
        // position stays.
        for (int i = 0; i < colors.size(); i++) {
            if (TextUtils.equals(code, colors.get(i).getCode())) {
                selectedPosition = i;
                break;
            }
            selectedPosition = -1;
        }
        // Copying the position into lastSelectedPosition means that, in multiSelect mode, the
        // first tap on this row clears it, just as a repeat tap would.
        lastSelectedPosition = selectedPosition;
    }

    public String getSelectedName() {
        if (colors.size() == 0 || selectedPosition == -1) {
            return "";
        }
        return colors.get(selectedPosition).getName();
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /**
     * 支持分隔的头部功能
     */
    @Override
    public long getHeaderId(int position) {
        // Only ENTER_TYPE_PRICE_COLOR has headers: row 0 gets id 0 and every later row id 1,
        // giving two groups. Other types return -1, which the sticky-header library takes as no
        // header.
        Log.d(getClass().getSimpleName(), "get header id : " + position);
        if (TextUtils.equals(enterType,"ENTER_TYPE_PRICE_COLOR")) {
            return position == 0 ? 0 : 1;
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeaderViewHolder((ColorHeaderViewHolder) holder, position);
    }

    public ColorHeaderViewHolder createHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.baselib_item_common_header, parent, false);
        return new ColorHeaderViewHolder(view);
    }

    public void bindHeaderViewHolder(ColorHeaderViewHolder holder, int position) {
        Log.d(getClass().getSimpleName(), "header pos: " + position);
        // The position passed in is the first row of a group, so with the ids above only 0 and 1
        // arrive here in price mode.
        if (position == 0) {
            holder.titleView.setText("全部颜色");
        } else if (position == 1) {
            holder.titleView.setText("颜色");
        }

    }

}
