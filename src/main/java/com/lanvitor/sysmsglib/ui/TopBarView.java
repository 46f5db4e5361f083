/*
 * Inflates the top bar layout into this view and forwards clicks on its back and filter buttons to
 * one listener. Both click handlers read the listener field when the click happens, so it may be
 * set at any time; while it is null, clicks are ignored.
 */
package com.lanvitor.sysmsglib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvitor.sysmsglib.R;

/**
 * 消息列表的顶栏：返回、标题、筛选
 */
public class TopBarView extends RelativeLayout {

    public interface TopBarButtonListener {
        void onLeftButtonClick();

        void onRightButtonClick();
    }

    private final TextView titleText;
    private final View rightButton;
    private TopBarButtonListener listener;

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this view and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.msgsdk_top_bar, this, true);
        titleText = (TextView) findViewById(R.id.msgsdk_top_bar_title);
        rightButton = findViewById(R.id.msgsdk_top_bar_filter);
        findViewById(R.id.msgsdk_top_bar_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftButtonClick();
                }
            }
        });
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightButtonClick();
                }
            }
        });
    }

    public void setOnTopBarButtonClickListener(TopBarButtonListener listener) {
        this.listener = listener;
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setRightButtonVisibility(int visibility) {
        rightButton.setVisibility(visibility);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }
}
