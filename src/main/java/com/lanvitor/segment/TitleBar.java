/*
 * Builds a Toolbar that lays out its own centred title TextView and a hidden close ImageButton,
 * styled from XML attributes with resource defaults, and draws a shadow bitmap just below its
 * bottom edge while the divider is visible. That drawing outside its bounds shows only because
 * child clipping is turned off for the bar itself and, on attach, for its parent. The navigation
 * button and the close button share one click handler that finishes the hosting Activity. Setters
 * called after construction write straight into the child views, and divider changes trigger a
 * redraw.
 */
package com.lanvitor.segment;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanvitor.segment.utils.ImageUtils;

import java.util.ArrayList;

/**
 * 标题栏
 */
public class TitleBar extends Toolbar implements View.OnClickListener {

    private Context context;

    private CharSequence title;

    private TextView titleView;
    private ImageButton closeButton;

    /**
     * Passed to drawBitmap in onDraw; its colour and stroke width are set from the divider
     * attributes in initAttributes.
     */
    private Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int titleColor;
    private float titleSize;
    private int dividerColor;
    private float dividerSize;
    private boolean dividerVisible;
    /**
     * Shadow image stretched to the screen width in pixels, drawn under the bar in onDraw.
     */
    private Bitmap shadowBitmap;

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttributes(final Context context, AttributeSet attrs) {
        this.context = context;

        // Clipping is off so the shadow drawn at y = getHeight(), outside the bar, stays visible;
        // setWillNotDraw(false) is needed because a ViewGroup skips onDraw by default.
        setClipChildren(false);
        setWillNotDraw(false);
        // Layout params come from the XML attributes when present, otherwise defaults, and are
        // always forced to vertical centring.
        Toolbar.LayoutParams lp = attrs == null ? generateDefaultLayoutParams() : generateLayoutParams(attrs);
        lp.gravity = Gravity.CENTER_VERTICAL;
        setLayoutParams(lp);

        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.TitleBar);

        // getString returns null when the attribute is absent, which leaves the title view empty.
        title = a.getString(R.styleable.TitleBar_barTitle);
        titleColor =
                a.getColor(R.styleable.TitleBar_barTitleColor, ContextCompat.getColor(context,
                        R.color.titlebar_default_title_color));
        // Read as whole pixels, so the text size is later applied with COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        titleSize = a.getDimensionPixelSize(
                R.styleable.TitleBar_barTitleSize,
                getResources().getDimensionPixelSize(R.dimen.titlebar_default_title_size));

        dividerColor = a.getColor(R.styleable.TitleBar_barDividerColor, ContextCompat.getColor(
                context, R.color.titlebar_default_divider_color
        ));
        dividerSize = a.getDimensionPixelSize(R.styleable.TitleBar_barDividerSize,
                getResources().getDimensionPixelSize(R.dimen.titlebar_default_divider_size));

        // Only an exact VISIBLE value turns the divider on; any other value hides it.
        dividerVisible = a.getInt(R.styleable.TitleBar_barDividerVisibility, View.VISIBLE)
                == View.VISIBLE;
        a.recycle();

        a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.layout_height });
        // The fallback 48 is raw pixels, not dp; it also stands for wrap_content and match_parent,
        // which are no size.
        int layoutHeight = a.getLayoutDimension(0, 48);
        setMinimumHeight(layoutHeight < 0 ? 48 : layoutHeight);
        a.recycle();

        closeButton = new ImageButton(getContext());
        // The close button gets default params pinned to the top-start corner.
        lp = generateDefaultLayoutParams();
        lp.gravity = Gravity.START | Gravity.TOP;
        closeButton.setLayoutParams(lp);
        // Lollipop and later use the ripple drawable; older versions take the theme's
        // selectableItemBackground, set through setBackground on API 16+ and the older
        // setBackgroundDrawable below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            closeButton.setBackgroundResource(R.drawable.segment_ripple_40dp);
        } else {
            a = context.obtainStyledAttributes(new int[] { android.R.attr.selectableItemBackground });
            final Drawable selectableItemBackground = a.getDrawable(0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                closeButton.setBackground(selectableItemBackground);
            } else {
                closeButton.setBackgroundDrawable(selectableItemBackground);
            }
            a.recycle();
        }
        closeButton.setImageResource(R.drawable.ic_close);
        closeButton.setOnClickListener(this);
        // Stays hidden until showCloseButton is called.
        closeButton.setVisibility(View.GONE);
        addView(closeButton);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        titleView.setTextColor(titleColor);
        titleView.setText(title);
        lp = new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centre gravity makes Toolbar place the title in the middle of the bar rather than after
        // the navigation button.
        lp.gravity = Gravity.CENTER;
        titleView.setLayoutParams(lp);
        addView(titleView);

        dividerPaint.setColor(dividerColor);
        dividerPaint.setStrokeWidth(dividerSize);

        // Navigation clicks go to onClick, so the back arrow finishes the Activity just as the
        // close button does.
        setNavigationOnClickListener(this);

        // 画阴影
        shadowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.actionbar_shadow);
        // The bitmap's width is stretched to the display width in pixels while its own height is
        // kept.
        shadowBitmap = ImageUtils.resizeBitmap(shadowBitmap, getResources().getDisplayMetrics().widthPixels, shadowBitmap.getHeight());
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The parent could otherwise clip the shadow drawn below this bar.
        View parent = (View) getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).setClipChildren(false);
        }
    }

    @Override
    public void setTitle(@StringRes int resId) {
        setTitle(getResources().getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        // Calls that arrive before initAttributes has created titleView, such as any from the
        // superclass constructor, fall through to Toolbar's built-in title.
        if (titleView == null) {
            super.setTitle(title);
        } else {
            titleView.setText(title);
        }
    }

    @Override
    public void setNavigationOnClickListener(OnClickListener listener) {
        super.setNavigationOnClickListener(listener);
    }

    @Override
    public void setNavigationIcon(@DrawableRes int resId) {
        super.setNavigationIcon(resId);
    }

    /**
     * 隐藏返回按钮（注意：只是隐藏，返回按钮点击事件仍被激活）
     * <p><code>setNavigationIcon(null)</code></p>
     */
    public void hideNavigation() {
        // Only the icon is removed; the listener set in initAttributes stays attached.
        setNavigationIcon(null);
    }

    /**
     * 获取返回按钮，可以用于引导等操作
     *
     * @return 返回按钮，未找到则返回<code>null</code>
     */
    public View getNavigationView() {
        // The navigation button is found by its content description. If it has none, the text
        // "navigationIcon" is set for the search and cleared again afterwards; an existing
        // description is kept and used. The first match is returned, or null when no view carries
        // that description.
        boolean flags = !TextUtils.isEmpty(getNavigationContentDescription());
        CharSequence seq = flags ? getNavigationContentDescription() : "navigationIcon";
        setNavigationContentDescription(seq);
        ArrayList<View> views = new ArrayList<>();
        findViewsWithText(views, seq, FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View nav = views.size() > 0 ? views.get(0) : null;
        if (!flags) {
            setNavigationContentDescription(null);
        }
        return nav;
    }

    public void showCloseButton() {
        closeButton.setVisibility(View.VISIBLE);
    }

    public void hideCloseButton() {
        closeButton.setVisibility(View.GONE);
    }

    public View getCloseView() {
        return closeButton;
    }

    public void setDividerVisibility(int visibility) {
        // Any value other than VISIBLE, including INVISIBLE, hides the shadow.
        dividerVisible = visibility == View.VISIBLE;
        invalidate();
    }

    @Override protected void onDraw(Canvas canvas) {
        if (dividerVisible) {
            // Top edge at getHeight() puts the bitmap just below the bar; it shows only because
            // clipping was turned off.
            canvas.drawBitmap(shadowBitmap, 0, getHeight(), dividerPaint);
        }
        super.onDraw(canvas);
    }

    @Override public void onClick(View v) {
        // When the context is not an Activity, for example a wrapped context, a click does
        // nothing.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }
}
