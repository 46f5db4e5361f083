/*
 * Draws an overlay for a camera preview: a dimmed mask around a scan frame, corner brackets, a
 * line of hint text below the frame, and a scan line that moves down the frame. Each onDraw first
 * recomputes the frame edges from the width and height given to the constructor. drawShadow then
 * builds the scanFrame rectangle that drawScanLine and the redraw request both read, so this order
 * of steps must hold. Unless setRepeatDrawVinView(true) is called, each draw at once requests
 * another redraw of the frame area, which animates the line.
 */
package com.lanvitor.android.sdk.scanguy.vin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.lanvitor.android.sdk.scanguy.R;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the laser scanner
 * animation.
 */
public final class VinViewfinderView extends View {

	private final int SCAN_VELOCITY = 2;/*扫描线移动速度*/

	private Rect scanFrame;/*扫描的边框*/
	private int left;/*扫描区域的左边*/
	private int top;/*扫描区域的顶部*/

	private int right;/*扫描区域的右边*/
	private int bottom;/*扫描区域的底部*/

	/**
	 * These are the sizes given to the constructor, not the measured view size; the frame, corners
	 * and text are laid out from them, while the mask spans the canvas size.
	 */
	private int width;/*大小*/
	private int height;/*大小*/

	/**
	 * Pixel row of the scan line's top edge; 0 means it has not been placed yet, so the first draw
	 * moves it to the frame top.
	 */
	private int scanLineTop = 0;/*扫描线的位置！*/

	private final int shadowColor, cornersColor, remindTextColor;

	private Bitmap scanLineBmp;

	/**
	 * When true, onDraw stops requesting the next frame, which halts the scan line animation after
	 * the current draw.
	 */
	private boolean isRepeatDrawVinView = false;

	public VinViewfinderView(Context context, int width, int height) {
		super(context);
		this.width = width;
		this.height = height;

		shadowColor = ContextCompat.getColor(context, R.color.lib_scanguy_viewfinder_mask);
		cornersColor = ContextCompat.getColor(context, R.color.base_fc_c1);
		remindTextColor = ContextCompat.getColor(context, R.color.base_fc_c6);

		scanLineBmp = BitmapFactory.decodeResource(
				getResources(), R.drawable.lib_scanguy_scan_light);
	}

	@Override
	public void onDraw(Canvas canvas) {

		initScanFrame();

		drawShadow(canvas);

		drawCorners(canvas);

		drawRemindText(canvas);

		drawScanLine(canvas, scanLineBmp);

		// A zero-delay redraw limited to the frame area keeps the line stepping SCAN_VELOCITY
		// pixels on each drawn frame.
		if (!isRepeatDrawVinView) {
			/*只刷新扫描区域*/
			postInvalidateDelayed(0 /*动画间隔*/,
					scanFrame.left, scanFrame.top,
					scanFrame.right, scanFrame.bottom);
		}
	}

	private void drawScanLine(Canvas canvas, Bitmap scanLightBmp) {

		Paint paint = new Paint();

		if (scanLineTop == 0) scanLineTop = scanFrame.top;

		// The line wraps to the top once it is within 2 pixels of the bottom and otherwise
		// advances; the bitmap is then stretched into a 5-pixel-tall strip across the full frame
		// width.
		if (scanLineTop >= scanFrame.bottom - 2) {
			scanLineTop = scanFrame.top;
		} else {
			scanLineTop += SCAN_VELOCITY;
		}

		Rect scanLineRect = new Rect(scanFrame.left, scanLineTop,
				scanFrame.right, scanLineTop + 5);

		canvas.drawBitmap(scanLightBmp, null, scanLineRect, paint);

	}

	/**
	 * Example with width 1200 and height 700: top = 300, bottom = 400, scanFrameHeight = 560,
	 * frame width = 887, left = (int)(313 / 1.2) = 260, right = 940. The visible frame is only
	 * bottom - top tall; scanFrameHeight only sets the width.
	 */
	private void initScanFrame() {
		int blank = height / 10;/*上下空白为总高度的1/10*/
		this.top = height * 3 / 7;/*顶部空白为总高度的3/7*/

		this.bottom = height - this.top; //bottom距离下面控件也是同一距离

		int scanFrameHeight = height - blank - blank;// 高度: 总高度 - 空白*(上下)
		int scanFrameWidth = (int) (scanFrameHeight * 1.585);// 宽度: 高度的1.585倍
		this.left = (int) ((width - scanFrameWidth) / 1.2);
		this.right = width - this.left;    //right距离左边控件宽度也是相同的

	}

	private void drawShadow(Canvas canvas) {

		// If the edges cross, no mask is drawn and scanFrame keeps its previous value.
		if (left > right || top > bottom) {
			return;
		}

		scanFrame = new Rect(left, top, right, bottom);

		int canvasWidth = canvas.getWidth();
		int canvasHeight = canvas.getHeight();

		Paint paint = new Paint();
		paint.setColor(shadowColor);

		//区域外不绘制
		//上
		canvas.drawRect(0, 0, canvasWidth, scanFrame.top, paint);
		// 左
		canvas.drawRect(0, scanFrame.top, scanFrame.left, scanFrame.bottom + 1, paint);
		// 右
		canvas.drawRect(scanFrame.right + 1, scanFrame.top, canvasWidth, scanFrame.bottom + 1, paint);
		// 下
		canvas.drawRect(0, scanFrame.bottom + 1, canvasWidth, canvasHeight, paint);

	}

	private void drawCorners(Canvas canvas) {
		/**corner长度*/
		int corner_length_w = (bottom - top) / 8;

		Paint paint = new Paint();
		paint.setColor(cornersColor);
		paint.setStrokeWidth(6);
		paint.setAntiAlias(true);

		// The 3-pixel offset is half of the 6-pixel stroke, so each bracket's outer edge lies on
		// the frame edge.
		canvas.drawLine(left, top + 3, left + corner_length_w, top + 3, paint);
		canvas.drawLine(left + 3, top, left + 3, top + corner_length_w, paint);

		canvas.drawLine(left, bottom - 3, left + corner_length_w, bottom - 3, paint);
		canvas.drawLine(left + 3, bottom - corner_length_w, left + 3, bottom, paint);

		canvas.drawLine(right - corner_length_w, top + 3, right, top + 3, paint);
		canvas.drawLine(right - 3, top, right - 3, top + corner_length_w, paint);

		canvas.drawLine(right - corner_length_w, bottom - 3, right, bottom - 3, paint);
		canvas.drawLine(right - 3, bottom - corner_length_w, right - 3, bottom, paint);

	}

	private void drawRemindText(Canvas canvas) {

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(3);

		// Text size and baseline scale with the space under the frame: with height 700 and bottom
		// 400, the size is 42 and the baseline sits at 520, centred at width / 2.
		int textSize = (height - bottom) / 7;
		paint.setTextSize(textSize);
		paint.setColor(remindTextColor);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText("请将VIN码条置于取景框中", width / 2, bottom + (height - bottom) * 2 / 5, paint);

	}

	public void setRepeatDrawVinView(boolean repeatDrawVinView) {
		isRepeatDrawVinView = repeatDrawVinView;
	}

	/**
	 * Returns left, top, right and bottom as of the last draw; all are 0 until the view has drawn
	 * once.
	 */
	public int[] getBorders(){
		return new int[]{left, top, right, bottom};
	}

}
