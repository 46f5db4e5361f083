/*
 * Lets the user draw freehand red strokes over a background picture and returns the result as a
 * bitmap. init must run before any touch, undo or getBitMap call, because it creates the canvas
 * and paint those calls use. Each touch gesture adds scaled points to the last stroke in a
 * DraughtPath list, and requestDraw then paints every stroke onto the canvas that backs the shown
 * bitmap. undo drops the last stroke and rebuilds the picture from the background. The stroke list
 * survives instance-state save and restore inside a Bundle.
 */
package com.lanvitor.android.sdk.cuckoo.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.android.sdk.cuckoo.R;
import com.lanvitor.android.sdk.cuckoo.utils.DensityUtils;
import com.lanvitor.android.sdk.cuckoo.utils.DeviceInfoCollector;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 绘制涂鸦图片的ImageView;
 */

public class EditPictureView extends AppCompatImageView {

	/**
	 * bitmap is the drawing target shown by the view; background is kept so undo can repaint the
	 * base before replaying the remaining strokes.
	 */
	private Bitmap bitmap, background;
	private Canvas canvas;

	private Paint mPaint;
	/**
	 * Divisors that map touch coordinates to bitmap coordinates in getScalePoint; they are set
	 * only by init.
	 */
	private float scaleX;
	private float scaleY;
	/**
	 * Starts false, so touches are ignored until setEnableEdit(true) is called.
	 */
	private boolean enableEdit;
	/**
	 * Ordered stroke history whose last entry is the stroke being drawn; onRestoreInstanceState
	 * replaces the whole object.
	 */
	private DraughtPath draughtPaths = new DraughtPath();

	public EditPictureView(Context context) {
		super(context);
	}

	public EditPictureView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public EditPictureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}


	/**
	 * The bitmap is width by height and bg is drawn unscaled at the origin; strokes already in
	 * draughtPaths, such as restored ones, are replayed on top.
	 */
	public void init(Bitmap bg, float scaleX, float scaleY, int width, int height) {

		initPaint();

		this.scaleX = scaleX;
		this.scaleY = scaleY;
		//绘制图片的Bitmap
		this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		setImageBitmap(bitmap);
		//绑定bitmap与canvas
		canvas = new Canvas(this.bitmap);
		//画布背景
		background = bg;
		//把底图绘制上去
		canvas.drawBitmap(bg, 0, 0, null);

		//绘制已有的涂鸦
		requestDraw();
	}

	/**
	 * Strokes are painted permanently into the bitmap, so removing one needs a full repaint:
	 * clear, draw the background, replay the rest. An empty history does nothing.
	 */
	public void undo() {
		if (draughtPaths != null && draughtPaths.getParcelablePathList().size() > 0) {
			HistoryPath remove = draughtPaths.remove(draughtPaths.getParcelablePathList().size() - 1);
			remove.resetPath();
			bitmap.eraseColor(Color.TRANSPARENT);
			canvas.drawBitmap(background, 0, 0, null);
			requestDraw();
		}
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Expects the Bundle built by onSaveInstanceState; the superclass state is unwrapped from
		// "super_data" before being handed on.
		Bundle savedState = ((Bundle) state);
		state = savedState.getParcelable("super_data");
		draughtPaths = savedState.getParcelable("save_data");
		if (draughtPaths == null) {
			draughtPaths = new DraughtPath();
		}
		super.onRestoreInstanceState(state);


	}

	/**
	 * Inflates a footer, fills in the ID text, lays it out at the real screen width by 78dp and
	 * draws its drawing cache at y equal to the real screen height. It returns the view's own
	 * bitmap rather than a copy.
	 */
	public Bitmap getBitMap(String trackID) {

		View v = View.inflate(getContext(), R.layout.feed_back_bottom, null);
		// cacheView
		v.setDrawingCacheEnabled(true);
		TextView tvID = (TextView) v.findViewById(R.id.tv_id);
		tvID.setText("问题ID：" + trackID);

		// 测量底部视图
		v.measure(
				View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED));

		Point realScreenSize = DeviceInfoCollector.getRealScreenSize(getContext());
		v.layout(0, 0, realScreenSize.x, DensityUtils.dp2px(getContext(), 78));

		canvas.drawBitmap(v.getDrawingCache(), 0, realScreenSize.y, null);
        v.destroyDrawingCache();

		return bitmap;
	}

	@Nullable
	@Override
	protected Parcelable onSaveInstanceState() {
		// Both keys written here are the ones onRestoreInstanceState reads back.
		Bundle bundle = new Bundle();
		bundle.putParcelable("super_data", super.onSaveInstanceState());
		bundle.putParcelable("save_data", draughtPaths);
		return bundle;
	}

	/**
	 * After this, bitmap and background are null, so init must run again before any drawing.
	 */
	public void resetBitmap() {
		canvas.setBitmap(null);
        bitmap.recycle();
        bitmap=null;
        background.recycle();
        background=null;
	}

	/**
	 * 仅在涂鸦开关打开且控件可用时处理触摸
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float px = event.getX();
		float py = event.getY();

		// Returning false leaves the event to other handlers.
		if (!enableEdit || !isEnabled()) {
			return false;
		}

		// Masking removes the pointer-index bits; pointer-down and other actions match no case but
		// are still consumed and trigger a redraw.
		int action = event.getAction() & MotionEvent.ACTION_MASK;

		List<HistoryPath> paths = draughtPaths.getParcelablePathList();
		HistoryPath toDraw = null;
		if (paths.size() > 0) {
			toDraw = paths.get(paths.size() - 1);
		}
		switch (action) {
			// Each down starts a new one-point stroke; move and up extend the newest stroke and
			// rebuild its path.
			case MotionEvent.ACTION_DOWN:
				ArrayList<Point> points = new ArrayList<>();
				points.add(getScalePoint(px, py));
				HistoryPath path = new HistoryPath(points);
				path.generatePath();
				draughtPaths.add(path);
				break;
			case MotionEvent.ACTION_MOVE:
				// A move or up with no stroke in the history is ignored.
				if (toDraw == null) {
					break;
				}
				toDraw.getPoints().add(getScalePoint(px, py));
				toDraw.generatePath();
				break;
			case MotionEvent.ACTION_UP:
				if (toDraw == null) {
					break;
				}
				toDraw.getPoints().add(getScalePoint(px, py));
				toDraw.generatePath();
				break;
		}

		// Strokes are drawn again over the existing pixels without clearing, so earlier strokes
		// are painted once more on every event.
		requestDraw();
		return true;
	}

	private void requestDraw() {
		for (HistoryPath history : draughtPaths.getParcelablePathList()) {
			canvas.drawPath(history.getPath(), mPaint);
		}
		invalidate();
	}

	/**
	 * Truncates toward zero; for example, with scaleX 2 a touch at x 301 maps to 150.
	 */
	public Point getScalePoint(float px, float py) {
		return new Point((int) (px / scaleX), (int) (py / scaleY));
	}

	/**
	 * Reports true from the start, because hasChanged begins true and add and remove set it;
	 * nothing in this view clears it.
	 */
	public boolean isPictureChanged() {
		return draughtPaths.isHasChanged();
	}

	/**
	 * Parcelable holder for the stroke list and a changed flag. writeToParcel writes the fields in
	 * the same order that the Parcel constructor reads them.
	 */
	static class DraughtPath implements Parcelable {

		protected DraughtPath(Parcel in) {
			parcelablePathList = in.createTypedArrayList(HistoryPath.CREATOR);
			// The flag travels as a single byte, 1 for true and 0 for false.
			hasChanged = in.readByte() != 0;
		}

		public DraughtPath() {
		}

		public static final Creator<DraughtPath> CREATOR = new Creator<DraughtPath>() {
			@Override
			public DraughtPath createFromParcel(Parcel in) {
				return new DraughtPath(in);
			}

			@Override
			public DraughtPath[] newArray(int size) {
				return new DraughtPath[size];
			}
		};

		public List<HistoryPath> getParcelablePathList() {
			return parcelablePathList;
		}

		private List<HistoryPath> parcelablePathList = new ArrayList<>();
		boolean hasChanged = true;

		public boolean add(HistoryPath path) {
			hasChanged = true;
			return parcelablePathList.add(path);
		}

		public HistoryPath remove(int i) {
			hasChanged = true;
			return parcelablePathList.remove(i);
		}

		public boolean isHasChanged() {
			return hasChanged;
		}

		public void setHasChanged(boolean hasChanged) {
			this.hasChanged = hasChanged;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeTypedList(parcelablePathList);
			dest.writeByte((byte) (hasChanged ? 1 : 0));
		}
	}

	/**
	 * Rounded joins and caps with a 2dp stroke give smooth freehand lines in a fixed orange-red.
	 */
	private void initPaint() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setFilterBitmap(true);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(DensityUtils.dp2px(getContext(), 2));
		mPaint.setColor(Color.parseColor("#FFF03F19"));
	}

	public void setEnableEdit(boolean enableEdit) {
		this.enableEdit = enableEdit;
	}
}
