/*
 * Turns a ListView into one wheel of a picker. The view is fixed at five rows high, with two rows
 * of padding above and below, so any row, even the first or last, can be scrolled to the middle.
 * The selected index drives the row styling in the adapter, and center() scrolls it into the
 * middle. A tap or a scroll that comes to rest calls pick(), which updates the selection,
 * re-centres and tells the OnPick listener. WheelPicker uses that listener to refill the columns
 * to the right.
 */
package com.lanvitor.android.sdk.widget.router;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One column of a wheel picker: five rows show, the middle one is the choice. A tap on a row, or a
 * scroll that comes to rest, picks the row in the middle.
 */
final class WheelColumn extends ListView {
    /**
     * Called after a row is picked by touch, not after setItems.
     */
    interface OnPick {
        void onPick(WheelColumn column, int index);
    }

    /**
     * An odd count leaves exactly one middle row; VISIBLE_ROWS / 2 = 2 rows of padding on each
     * side.
     */
    private static final int VISIBLE_ROWS = 5;
    private final int rowHeight;
    /**
     * The caller's list is kept as given, not copied.
     */
    private List<String> items = new ArrayList<>();
    /**
     * The index of the chosen row; setItems and pick keep it within the list while it is not
     * empty.
     */
    private int selected;
    private OnPick onPick;

    private final BaseAdapter adapter = new BaseAdapter() {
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
            // Reuses a recycled row when it is a TextView, to avoid creating a view per scroll.
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            // Every row has the same fixed height, so the padding and the five-row height line up
            // with whole rows.
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
            row.setGravity(Gravity.CENTER);
            row.setText(items.get(position));
            // Only the selected row is drawn larger, bold and black. The styling is redone on each
            // notifyDataSetChanged.
            boolean chosen = position == selected;
            row.setTextColor(chosen ? Color.BLACK : Color.GRAY);
            row.setTextSize(chosen ? 18 : 15);
            row.setTypeface(chosen ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            return row;
        }
    };

    WheelColumn(Context context) {
        super(context);
        rowHeight = Widgets.dp(context, 40);
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        // With 40 dp rows this adds 80 dp top and bottom, so the first and last rows can reach the
        // middle slot.
        setPadding(0, rowHeight * (VISIBLE_ROWS / 2), 0, rowHeight * (VISIBLE_ROWS / 2));
        // Rows are drawn into the padding too, so the rows above and below the middle stay
        // visible.
        setClipToPadding(false);
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(position);
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Looks for the row under the view's centre point once scrolling stops.
                    int middle = pointToPosition(getWidth() / 2, getHeight() / 2);
                    // INVALID_POSITION means no row is under the centre. Skipping the current row
                    // stops a loop: pick() re-centres, which can scroll, and the next idle finds
                    // the same row.
                    if (middle != INVALID_POSITION && middle != selected) {
                        pick(middle);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces a height of exactly five rows, whatever the parent offers.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(rowHeight * VISIBLE_ROWS, MeasureSpec.EXACTLY));
    }

    void setOnPick(OnPick onPick) {
        this.onPick = onPick;
    }

    /** New rows, with the given one (kept within them) in the middle. */
    void setItems(List<String> items, int selected) {
        this.items = items;
        // Clamps the index. For example, 3 items with selected 7 give 2. An empty list gives
        // max(0, -1) = 0, and getSelectedText guards that case.
        this.selected = Math.max(0, Math.min(selected, items.size() - 1));
        adapter.notifyDataSetChanged();
        center();
        // and once more after the first layout, which may come after this
        post(new Runnable() {
            @Override
            public void run() {
                center();
            }
        });
    }

    private void center() {
        // the top padding (two rows) puts the row at y 0 in the middle
        setSelectionFromTop(selected, 0);
    }

    int getSelected() {
        return selected;
    }

    /**
     * Returns null for an empty column, so WheelPicker can leave it out of the answer.
     */
    String getSelectedText() {
        return items.isEmpty() ? null : items.get(selected);
    }

    /**
     * The selection is updated and re-centred before the listener runs, so the listener sees the
     * new index.
     */
    private void pick(int position) {
        selected = position;
        adapter.notifyDataSetChanged();
        center();
        if (onPick != null) {
            onPick.onPick(this, position);
        }
    }
}
