/*
 * Runs a camera screen that takes pictures, lets the user paint over the latest one, and returns
 * the saved picture paths to the caller. A UIState field drives the three buttons: a shot moves
 * PREVIEW to TAKED (or to ONETAKED in single-shot mode), the complete button then opens EDIT, and
 * applying the edit returns to PREVIEW. Picture storage, deletion and replacement are handed to
 * CameraPreviewView, and resetToPreview refuses to leave a state until that view reports the
 * picture ready. An accelerometer listener, registered in onResume and removed in onPause,
 * supplies the tilt reading that gates each shot and picks its rotation.
 */
package com.lanvitor.fengche.lib.base.view.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitor.fengche.lib.base.FCBaseActivity;
import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.util.DisplayUtils;
import com.lanvitor.fengche.lib.base.widget.CameraPreviewView;
import com.lanvitor.fengche.lib.base.widget.PaintViewSimple;

import java.util.ArrayList;

public class TakePhotoActivity extends FCBaseActivity implements View.OnClickListener {

    private CameraPreviewView mCameraView;
    private View mTakeView;
    /**
     * The default of 50 is always replaced in onCreate by the "limit" extra, and getInt yields 0
     * when that key is absent.
     */
    public int mLimit = 50;
    private FrameLayout mContainer;
    private View mViewFocus;
    private FrameLayout mCameraPreview;
    private PaintViewSimple mPaintView;
    private TextView mCancleTv;
    private TextView mNextTv;
    private TextView mCompleteTv;
    private ImageView mTakeIv;

    /**
     * Counts shots including those made before this screen opened, since it starts from the
     * "currentIndex" extra. It rises on each shot and falls on a retake.
     */
    private int mTakedCount = 0;
    private SensorManager sensorManager;
    /**
     * Latest accelerometer x-axis value. It is near 0 when the phone is held upright and near ±9.8
     * when it lies on its side; 3 is the tilt threshold used below.
     */
    private float xPirch;
    /**
     * Set from the "isLimitSize" extra. When true, the count limit is skipped and one shot ends in
     * ONETAKED with the shutter hidden.
     */
    private boolean limitSingle;

    /**
     * TAKED means a shot was just made and the complete button opens editing. ONETAKED is the
     * single-shot variant, where complete returns the result.
     */
    public enum UIState {
        PREVIEW, TAKED, EDIT, ONETAKED
    }

    private boolean isIgnoreOrientation = false;
    private UIState state = UIState.PREVIEW;

    private SensorEventListener mSensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Only the accelerometer is registered, but the type is checked before values[0] is
            // read as the x axis.
            if (Sensor.TYPE_ACCELEROMETER != event.sensor.getType()) {
                return;
            }
            float[] values = event.values;
            xPirch = values[0];
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableNoTitle();
        setContentView(R.layout.baselib_activity_take_photo);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        isIgnoreOrientation = getIntent().getBooleanExtra("IGNORE_ORIENTATION", false);
        mLimit = getIntent().getExtras().getInt("limit");
        mTakedCount = getIntent().getExtras().getInt("currentIndex");
        limitSingle = getIntent().getExtras().getBoolean("isLimitSize", false);
        bindViews();
        setupCamera();
    }

    private void bindViews() {
        mViewFocus = this.findViewById(R.id.view_Focus);
        mContainer = (FrameLayout) this.findViewById(R.id.frameLayout);
        mTakeView = this.findViewById(R.id.take_photo_ll);
        mTakeIv = (ImageView) this.findViewById(R.id.take_photo_iv);
        mCancleTv = (TextView) this.findViewById(R.id.cancle_tv);
        mNextTv = (TextView) this.findViewById(R.id.take_next_tv);
        mCompleteTv = (TextView) this.findViewById(R.id.complete_tv);
        mCameraPreview = (FrameLayout) this.findViewById(R.id.camera_preview);

        mTakeView.setOnClickListener(this);
        mCancleTv.setOnClickListener(this);
        mCompleteTv.setOnClickListener(this);
    }

    private void setupCamera() {
        mCameraView = new CameraPreviewView(this);
        mCameraView.setViewFocus(mViewFocus);
        mCameraView.setFocusable(true);
        mCameraView.setFocusableInTouchMode(true);
        mCameraView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Taps are passed on, by returning false, unless the preview is live and the
                // screen is in PREVIEW.
                if (!mCameraView.isPreviewing() || state != UIState.PREVIEW) {
                    return false;
                }
                try {
                    // The flag is cleared before focusing, so further taps are consumed without
                    // refocusing; this class never sets it back itself.
                    if (mCameraView.isTouchEnabled()) {
                        mCameraView.setTouchAble(false);
                        mCameraView.focusOnTouch(event);
                        moveFocusView(mViewFocus, event);
                    }
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        });
        mCameraPreview.addView(mCameraView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume so the sensor is not read while the screen is
        // paused.
        sensorManager.unregisterListener(mSensorListener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.take_photo_ll) {
            onShutterClick();

        } else if (id == R.id.cancle_tv) {
            onCancelClick();

        } else if (id == R.id.complete_tv) {
            onCompleteClick();
        }
    }

    private void onShutterClick() {
        // In TAKED the shutter acts as "next shot" and returns to the preview; EDIT and ONETAKED
        // ignore it.
        switch (state) {
            case PREVIEW:
                takePicture();
                break;
            case TAKED:
                resetToPreview();
                break;
            default:
                break;
        }
    }

    private void onCancelClick() {
        // The cancel label reads "重拍" only right after a shot, so this takes back the
        // mTakedCount++ from takePicture before the picture is deleted. While the shot is still
        // being saved nothing is taken back: resetToPreview only asks the user to wait.
        if (TextUtils.equals("重拍", mCancleTv.getText()) && mCameraView.isPictureReady()) {
            mTakedCount--;
        }
        // Cancel closes the screen from PREVIEW, discards the last shot after a capture, and
        // clears strokes while editing.
        switch (state) {
            case PREVIEW:
                finish();
                break;
            case TAKED:
            case ONETAKED:
                // An unsaved picture is not deleted; resetToPreview then only shows the wait
                // message and the state stays put.
                if (mCameraView.isPictureReady()) {
                    mCameraView.deleteLastPicture();
                }
                resetToPreview();
                break;
            case EDIT:
                undoEdit();
                break;
            default:
                break;
        }


    }

    private void onCompleteClick() {
        switch (state) {
            case PREVIEW:
            case ONETAKED:
                // A non-empty list is returned with RESULT_OK under "takeList"; an empty one gives
                // RESULT_CANCELED and a toast.
                if (mCameraView.getPicPaths().size() == 0 || mCameraView.getPicPaths() == null) {
                    Toast.makeText(this, "您未拍照!", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_CANCELED);
                    finish();
                } else {
                    Intent data = new Intent();
                    data.putStringArrayListExtra("takeList", mCameraView.getPicPaths());
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;

            case TAKED:
                startEdit();
                break;

            case EDIT:
                applyEdit();
                break;

            default:
                break;
        }
    }

    /**
     * 回到拍照预览
     */
    private void resetToPreview() {
        // While the last shot is still being processed, nothing changes except a toast, so state
        // and labels stay as they were.
        if (mCameraView.isPictureReady()) {
            mTakeView.setVisibility(View.VISIBLE);
            mCameraView.startPreview();
            mCancleTv.setText("取消");
            mCompleteTv.setText("完成");
            mTakeIv.setVisibility(View.VISIBLE);
            mNextTv.setVisibility(View.GONE);
            state = UIState.PREVIEW;
        } else {
            Toast.makeText(this, "照片处理中请稍候", Toast.LENGTH_SHORT).show();
        }
    }

    private void takePicture() {
        // For example x = 5 refuses the shot unless "IGNORE_ORIENTATION" was passed as true.
        if (!isIgnoreOrientation && Math.abs(xPirch) > 3) {
            Toast.makeText(this, "请保持竖屏拍摄", Toast.LENGTH_SHORT).show();
            return;
        }
        // For example limit 9 and currentIndex 9 refuse the first shot; single-shot mode skips
        // this check.
        if (mTakedCount >= mLimit && !limitSingle) {
            Toast.makeText(this, String.format("最多上传%d张，请返回", mLimit), Toast.LENGTH_SHORT).show();
            return;
        }
        mTakeIv.setVisibility(View.GONE);
        mNextTv.setVisibility(View.VISIBLE);
        // A tilted shot can only get here with orientation ignored; it is saved with rotation 0
        // instead of 90.
        if (Math.abs(xPirch) > 3) {
            mCameraView.setRotate(0);
        } else {
            mCameraView.setRotate(90);
        }
        mCameraView.takePicture();
        // The count rises as soon as the capture is requested, before the picture is ready.
        mTakedCount++;
        mCancleTv.setText("重拍");
        mCompleteTv.setText("涂抹");
        state = UIState.TAKED;
        // Single-shot mode overrides the TAKED setup: no editing, the shutter is hidden and
        // complete finishes.
        if (limitSingle) {
            state = UIState.ONETAKED;
            mTakeView.setVisibility(View.INVISIBLE);
            mCompleteTv.setText("完成");
        }
    }

    private void applyEdit() {
        // The picture is replaced only if strokes were drawn. Either way the paint view is
        // released, removed and nulled, so the next edit builds a fresh one.
        if (mPaintView.hasPaths()) {
            Bitmap bitmap = mPaintView.getEditBitmap();
            mCameraView.replaceLastPicture(bitmap);
        }
        mPaintView.release();
        mCameraPreview.removeView(mPaintView);
        mPaintView = null;
        resetToPreview();
    }

    private void undoEdit() {
        // Clears all strokes but stays in EDIT, so the user can draw again.
        mPaintView.clear();
    }

    private void startEdit() {
        // Tapping complete before the picture is ready does nothing, with no message.
        if (mCameraView.isPictureReady()) {
            mCompleteTv.setText("完成");
            mCancleTv.setText("恢复");
            mTakeView.setVisibility(View.GONE);
            state = UIState.EDIT;
            attachPaintView();
        }
    }

    private void attachPaintView() {
        mPaintView = new PaintViewSimple(this);
        ArrayList<String> list = mCameraView.getPicPaths();
        int size = list.size();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The last path is the most recent shot, which is the one edited and later replaced.
        String lastPath = list.get(size - 1);
        if (TextUtils.isEmpty(lastPath)) {
            return;
        }
        mPaintView.setSrcBitmap(lastPath);
        mCameraPreview.addView(mPaintView, layoutParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered at normal delay, so xPirch holds a recent reading by the time the shutter is
        // pressed.
        sensorManager.registerListener(mSensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }


    public void moveFocusView(View viewFocus, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) e.getX();
            int y = (int) e.getY();
            viewFocus.setBackgroundResource(R.drawable.baselib_border_shape_white_bg);
            int screenW = DisplayUtils.getScreenWidthPixels(this);
            // The focus square is a fifth of the screen width and is centred on the tap. For
            // example, width 1080 gives 216, and a tap at (100, 500) gives left -8, clamped to 0,
            // and top 392.
            int size = screenW / 5;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
            int top = y - size / 2;
            int left = x - size / 2;
            top = top > 0 ? top : 0;//top和left只能移动到相机预览视图内
            left = left > 0 ? left : 0;
            params.topMargin = top;
            params.leftMargin = left;
            mContainer.updateViewLayout(viewFocus, params);
        }
    }


}
