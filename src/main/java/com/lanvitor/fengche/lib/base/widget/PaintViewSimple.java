/*
 * Lets the user draw thick white freehand strokes over a picture loaded from a file, and burns the
 * strokes into an editable bitmap. After setSrcBitmap, the first onDraw scales the picture to the
 * view size into editBitmap and binds a private canvas to it. Each touch gesture becomes one Path;
 * every onDraw shows editBitmap and then repaints all stored paths into it, so getEditBitmap
 * returns the picture with its strokes. clear restores the unmarked picture, and release frees the
 * bitmaps for good.
 */
package com.lanvitor.fengche.lib.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanvitor.fengche.lib.base.util.DisplayUtils;

import java.util.ArrayList;

public class PaintViewSimple extends View {
    private final float strokeWidthDp = 16f;
    /**
     * Field initializers run after the View constructor, so getContext() is available here; 16 dp
     * is turned into pixels for the current density.
     */
    private final float strokeWidth = DisplayUtils.dp2Px(getContext(), strokeWidthDp);

    private ArrayList<Path> paths = new ArrayList<>();
    private Paint paint;
    private Canvas canvas;
    private Bitmap srcBitmap;
    private Bitmap editBitmap;

    private float lastX;
    private float lastY;
    private Path currentPath;
    /**
     * Set by release and never cleared; while it is true, onDraw draws only the default View
     * content.
     */
    private boolean released = false;


    public PaintViewSimple(Context context) {
        this(context, null);
    }

    public PaintViewSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);// 让画笔一笔一笔的"描边"曲线
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        canvas = new Canvas();
    }

    public void setSrcBitmap(String path) {
        // decodeFile returns null for a file it cannot read, so the path must point to a decodable
        // image. The mutable copy is kept, and editBitmap is cleared so the next onDraw rescales
        // it; strokes already in paths stay and are drawn onto the new picture.
        this.srcBitmap = BitmapFactory.decodeFile(path).copy(Bitmap.Config.ARGB_8888, true);
        editBitmap = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!released) {
            if (srcBitmap != null) {
                // 第一次绘制的时候，scale待绘制的bitmap至控件尺寸
                if (editBitmap == null) {
                    editBitmap = Bitmap.createScaledBitmap(srcBitmap, getWidth(), getHeight(), true);
                    this.canvas.setBitmap(editBitmap);
                }
                // The canvas parameter is the screen; drawPaths uses the canvas field, which
                // writes into editBitmap, so new strokes appear on screen on the following frame.
                canvas.drawBitmap(editBitmap, 0, 0, paint);
                drawPaths();
            }
        } else {
            super.onDraw(canvas);
        }
    }

    private void drawPaths() {
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                currentPath = new Path();
                currentPath.moveTo(lastX, lastY);
                paths.add(currentPath);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(x - lastX);
                float dy = Math.abs(y - lastY);
                // Moves of 4 px or less on both axes are skipped. Example: going from (100, 100)
                // to (110, 104) adds a curve with control point (105, 102) that ends at (110,
                // 104).
                if (dx > 4 || dy > 4) {
                    float cX = (lastX + x) / 2;
                    float cY = (lastY + y) / 2;

                    // 向当前笔画追加一段二次贝塞尔曲线
                    currentPath.quadTo(cX, cY, x, y);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currentPath = null;
                break;
        }
        invalidate();
        return true;
    }

    public Bitmap getEditBitmap() {
        return editBitmap;
    }

    public void clear() {
        paths.clear();
        // CLEAR wipes editBitmap to transparent, then SRC_OVER is restored for later strokes.
        // Nulling editBitmap makes the next onDraw rescale the untouched srcBitmap, so the picture
        // comes back without strokes.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        editBitmap = null;
        invalidate();
    }

    public boolean hasPaths() {
        return paths.size() > 0;
    }

    /**
     * Recycles both bitmaps and unbinds the canvas; a later setSrcBitmap still loads the file, but
     * nothing is shown because released stays true.
     */
    public void release() {
        if (editBitmap != null && !editBitmap.isRecycled()) {
            editBitmap.recycle();
            editBitmap = null;
        }
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
            srcBitmap = null;
        }
        paths.clear();
        released = true;
        canvas.setBitmap(null);
        invalidate();
    }
}
