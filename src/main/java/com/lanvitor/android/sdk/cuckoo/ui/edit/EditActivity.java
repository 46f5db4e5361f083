/*
 * Lets the user mark up a screenshot file and submit it as feedback. goEditActivity passes the
 * file path in. onCreate loads the image, scales it to the real screen size and hands it to
 * EditPictureView once that view is laid out; the doodle, undo and submit buttons then drive the
 * view and the upload. submit first asks UploadManager for a track id, then uploads the view's
 * bitmap under that id. The submit button stays disabled and the progress view stays shown until a
 * failure re-enables them or success finishes the activity.
 */
package com.lanvitor.android.sdk.cuckoo.ui.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lanvitor.android.maze.BitmapLoader;
import com.lanvitor.android.sdk.cuckoo.Cuckoo;
import com.lanvitor.android.sdk.cuckoo.R;
import com.lanvitor.android.sdk.cuckoo.UploadManager;
import com.lanvitor.android.sdk.cuckoo.entity.UploadFileBean;
import com.lanvitor.android.sdk.cuckoo.utils.DensityUtils;
import com.lanvitor.android.sdk.cuckoo.utils.DeviceInfoCollector;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.ext.bean.StdResponse;

/**
 * Shows the screenshot for doodling on; submit asks the server for a track id, uploads the
 * screenshot with its footer and then the collected logs.
 */
public class EditActivity extends Activity {

    private static final String EXTRA_PATH = "path";
    /**
     * Extra height below the screenshot, in dp; at density 3 it is 78 * 3 + 0.5 = 234.5, truncated
     * to 234 px.
     */
    private static final int FOOTER_DP = 78;

    private EditPictureView pictureView;
    private Button doodleButton;
    private Button submitButton;
    private View progress;
    private boolean editing;

    public static void goEditActivity(Activity activity, String path) {
        // With no activity, the application context starts the screen, and starting an activity
        // from outside an activity needs FLAG_ACTIVITY_NEW_TASK.
        Context context = activity != null ? activity : Cuckoo.getApplication();
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cuckoo_activity_edit);
        pictureView = (EditPictureView) findViewById(R.id.cuckoo_edit_picture);
        doodleButton = (Button) findViewById(R.id.cuckoo_btn_doodle);
        submitButton = (Button) findViewById(R.id.cuckoo_btn_submit);
        progress = findViewById(R.id.cuckoo_progress);

        // Each tap flips doodle mode and changes the button label to match.
        doodleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditing(!editing);
            }
        });
        findViewById(R.id.cuckoo_btn_undo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pictureView.undo();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        Bitmap screenshot = BitmapLoader.loadBitmap(getIntent().getStringExtra(EXTRA_PATH), null);
        // An unreadable file ends the screen at once, before the view is ever initialised.
        if (screenshot == null) {
            Toast.makeText(this, "截图读取失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        final Point screen = DeviceInfoCollector.getRealScreenSize(this);
        final Bitmap background = Bitmap.createScaledBitmap(screenshot, screen.x, screen.y, true);
        // The canvas height is the screen plus the footer: on a 1080x2340 screen at density 3 it
        // is 2340 + 234 = 2574.
        final int height = screen.y + DensityUtils.dp2px(this, FOOTER_DP);
        // 等控件测量完成后按显示尺寸换算触摸坐标
        pictureView.post(new Runnable() {
            @Override
            public void run() {
                // The view's size is known only after layout, hence the post; a view 540 px wide
                // on a 1080 px screen gives a scaleX of 0.5.
                float scaleX = pictureView.getWidth() / (float) screen.x;
                float scaleY = pictureView.getHeight() / (float) height;
                pictureView.init(background, scaleX, scaleY, screen.x, height);
            }
        });
        // Restores the doodle mode that onSaveInstanceState saved under the same key; a fresh
        // start begins with doodle mode off.
        setEditing(savedInstanceState != null && savedInstanceState.getBoolean("editing"));
    }

    private void setEditing(boolean editing) {
        this.editing = editing;
        pictureView.setEnableEdit(editing);
        doodleButton.setText(editing ? "完成涂鸦" : "涂鸦");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("editing", editing);
    }

    private void submit() {
        // Disabling submit first keeps a second tap from requesting another id while one is still
        // pending.
        setBusy(true);
        UploadManager.getInstance().getId(new UploadManager.TrackIdCallBack() {
            @Override
            public void onSuccess(final String trackId) {
                Bitmap bitmap = pictureView.getBitMap(trackId);
                UploadManager.getInstance().uploadScreenshot(trackId, bitmap).enqueue(new Callback<StdResponse<UploadFileBean>>() {
                    @Override
                    public void onResponse(Call<StdResponse<UploadFileBean>> call, Response<StdResponse<UploadFileBean>> response) {
                        if (!response.isSuccessful()) {
                            // An HTTP error is routed to onFailure, so both failure paths
                            // re-enable the button the same way.
                            onFailure(call, new IllegalStateException("HTTP " + response.code()));
                            return;
                        }
                        // Success never calls setBusy(false), because the activity finishes
                        // instead.
                        Cuckoo.notifyUpload();
                        Toast.makeText(EditActivity.this, "反馈成功，问题ID：" + trackId, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onFailure(Call<StdResponse<UploadFileBean>> call, Throwable t) {
                        setBusy(false);
                        Toast.makeText(EditActivity.this, "截图上传失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onError() {
                setBusy(false);
                Toast.makeText(EditActivity.this, "获取问题ID失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setBusy(boolean busy) {
        submitButton.setEnabled(!busy);
        progress.setVisibility(busy ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view's bitmap is reset only when the view holds a drawable, which it may not if the
        // screenshot failed to load.
        if (pictureView.getDrawable() != null) {
            pictureView.resetBitmap();
        }
    }
}
