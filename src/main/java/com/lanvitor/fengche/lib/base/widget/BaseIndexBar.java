/*
 * Draws the section letters spaced evenly down the view's height and maps touch positions back to
 * letters. setSections replaces and sorts the letters; onTouchEvent reports the letter under the
 * finger while pressed or moving and NO_LETTER on release or cancel, once a filter and letters
 * exist.
 */
package com.lanvitor.fengche.lib.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 竖排的字母索引条：画出各分组的字母，按下或滑动时把触点所在的字母报给过滤器；
 * 抬起时报一个不属于任何分组的字符，提示随之隐藏。
 */
public class BaseIndexBar extends View {
    /** 抬起时报告的字符，不是任何分组的字母 */
    public static final char NO_LETTER = ' ';

    /** 触到某个字母时回调：y 坐标、索引条高度与字母 */
    public interface IndexBarFilter {
        void onFilter(float y, int height, char letter);
    }

    private final List<Character> letters = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IndexBarFilter filter;

    public BaseIndexBar(Context context) {
        this(context, null);
    }

    public BaseIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x33, 0x66, 0xcc));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    /** 分组：字母 → 该组第一行的位置；按字母顺序画出 */
    public void setSections(Map<Character, Integer> sections) {
        letters.clear();
        // Only the keys are used and the positions are ignored here; sorting Characters orders
        // them by char code, so '#' comes before 'A' and uppercase before lowercase.
        letters.addAll(sections.keySet());
        Collections.sort(letters);
        invalidate();
    }

    public void setIndexBarFilter(IndexBarFilter filter) {
        this.filter = filter;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letters.isEmpty()) {
            return;
        }
        // Each letter gets an equal cell, with its baseline at the cell's middle plus a third of
        // the text size; height 260 with 26 letters puts letter 0 at y = 5 + textSize/3.
        float cell = (float) getHeight() / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            canvas.drawText(String.valueOf(letters.get(i)), getWidth() / 2f, cell * i + cell / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a filter or letters, the event goes to View's default handling instead of being
        // consumed.
        if (filter == null || letters.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float y = event.getY();
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            filter.onFilter(y, getHeight(), NO_LETTER);
            return true;
        }
        // Maps y to an index by proportion and clamps it, since a finger dragged past the ends
        // gives y outside 0..height; y = 135 on a 260px bar with 26 letters gives index 13.
        int i = (int) (y / getHeight() * letters.size());
        filter.onFilter(y, getHeight(), letters.get(Math.max(0, Math.min(letters.size() - 1, i))));
        return true;
    }
}
