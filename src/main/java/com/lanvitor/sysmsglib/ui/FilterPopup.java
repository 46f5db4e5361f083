/*
 * Shows a list of name/code items as a full-width grid popup and reports which one the user taps.
 * The constructor builds the grid and its adapter over the caller's list. The click handler looks
 * up the listener only when a tap arrives, so the listener may be set after construction or left
 * null, in which case taps do nothing.
 */
package com.lanvitor.sysmsglib.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvitor.sysmsglib.R;

import java.util.List;

/**
 * 顶栏下方的子类型筛选：每行 columns 个，点一个即回调
 */
public class FilterPopup extends PopupWindow {

    public static class FilterItem {
        public String name;
        public String code;
    }

    public interface OnFilterSelectedListener {
        void onFilterSelected(String name, String code);
    }

    private OnFilterSelectedListener listener;

    public FilterPopup(final Context context, final List<FilterItem> items, int columns) {
        super(context);
        GridView grid = new GridView(context);
        grid.setNumColumns(columns);
        grid.setBackgroundColor(context.getResources().getColor(R.color.msgsdk_filter_background));
        // The adapter reads straight from items and keeps no copy; each position is an index into
        // that list.
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused when it is a TextView; otherwise a new one is inflated.
                TextView text = convertView instanceof TextView ? (TextView) convertView
                        : (TextView) View.inflate(context, R.layout.msgsdk_filter_item, null);
                text.setText(items.get(position).name);
                return text;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onFilterSelected(items.get(position).name, items.get(position).code);
                }
            }
        });
        setContentView(grid);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable, together with the non-null background below, lets a
        // tap outside the popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }
}
