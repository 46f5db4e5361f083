/*
 * Lets the user pick jpg and png images from the device's photo folders and returns their file
 * paths to the caller. loadImages scans MediaStore on a worker thread, groups the images by parent
 * folder into Album objects and posts them to the handler, which fills the album grid on the UI
 * thread. Tapping an album lists that folder's image files in the image grid, where the select
 * listener caps picks at maxCount. Confirming returns the picked paths as "pickList". An empty
 * pick or back() ends with RESULT_CANCELED.
 */
package com.lanvitor.fengche.lib.base.view.photo;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitor.fengche.lib.base.FCBaseActivity;
import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.adapter.BucketAdapter;
import com.lanvitor.fengche.lib.base.adapter.ImageAdapter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class PickImageActivity extends FCBaseActivity {

    private GridView gridView;
    private TextView confirmView;

    private RecyclerView bucketRecycler;

    private ImageAdapter imageAdapter;
    /**
     * Once the scan has run, these hold the folder of the most recently modified image and its
     * image count. Message 1 builds an album from them through createCurrentAlbum.
     */
    private File currentDir;
    private List<String> currentImages;
    private int currentCount;
    private GridLayoutManager layoutManager;

    /**
     * Sum of image files over all scanned folders, added to from the worker thread.
     */
    int totalCount = 0;
    private int maxCount = 30;
    private int limit = 21;//总共能选择的图片数
    private ArrayList<String> selectedPaths = new ArrayList<>();
    private int selectedCount = 0;

    private BucketAdapter bucketAdapter;
    private List<Album> albums = new ArrayList<>();
    /**
     * Folder paths already turned into albums during the scan, so each folder is listed once
     * however many of its images MediaStore returns.
     */
    private HashSet<String> albumPaths = new HashSet<>();

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The albums found by the scan join the adapter's list here, on the UI thread.
                    albums.addAll((List<Album>) msg.obj);
                    bucketAdapter.notifyDataSetChanged();
                    showAlbumList();
                    break;
                // Opens the scan's first folder directly as an album. When no folder was found,
                // createCurrentAlbum returns an empty Album.
                case 1:
                    showAlbumImages(createCurrentAlbum());
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableNormalTitle();
        mTitleSubmit.setText("选择相册");

        setContentView(R.layout.baselib_activity_album);
        initViews();
        initListeners();

        // 最多可选照片数
        limit = getIntent().getExtras().getInt("limit");

        // Pictures already counted by the caller reduce what is left here: with limit 21 and
        // currentIndex 2, maxCount is 19. The field defaults above are overwritten.
        int currentIndex = getIntent().getExtras().getInt("currentIndex");

        maxCount = limit - currentIndex;

        layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);

        bucketRecycler.setLayoutManager(layoutManager);
        imageAdapter = new ImageAdapter(this);
        bucketAdapter = new BucketAdapter(this, albums);
        gridView.setAdapter(imageAdapter);
        bucketRecycler.setAdapter(bucketAdapter);
        bucketAdapter.setOnBucketClickListener(new BucketAdapter.OnBucketClickListener() {

            @Override
            public void onBucketClick(Album album) {
                showAlbumImages(album);
            }

        });

        imageAdapter.setSelectListener(new ImageAdapter.SelectListener() {

            // The label is given list.size() + 1, the count once this pick is added. With maxCount
            // 19, an 18-item list is accepted and the label shows 19, while a 19-item list is
            // refused and the toast names the overall limit.
            @Override
            public boolean canSelect(List<String> list, String path) {
                if (list.size() < maxCount) {
                    updateConfirmText(list.size() + 1);
                    return true;
                } else {
                    Toast.makeText(PickImageActivity.this, String.format("最多上传%d张，请返回", limit), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }

            @Override
            public boolean canUnselect(List<String> list, String path) {
                updateConfirmText(list.size() - 1);
                return true;
            }

        });
        loadImages();


    }

    /**
     * @return 当前相册对象
     */
    private Album createCurrentAlbum() {
        // With no scanned folder an empty Album is returned. showAlbumImages then sets an empty
        // title and stops at the null path.
        if (currentDir == null) {
            Toast.makeText(this, "没找到照片", Toast.LENGTH_SHORT).show();
            return new Album();
        }
        currentImages = Arrays.asList(currentDir.list());
        //加载第一张图像做为默认
        String firstImage = currentDir.getAbsolutePath() + currentImages.get(0);
        Album album = new Album();
        album.setCount(currentCount);
        album.setPath(currentDir.getAbsolutePath());
        album.setFirstImage(firstImage);

        return album;
    }


    private void initViews() {
        gridView = (GridView) findViewById(R.id.grid_view);
        bucketRecycler = (RecyclerView) findViewById(R.id.album_recycler_view);
        confirmView = (TextView) findViewById(R.id.carlib_tv_confirm);
    }

    private void initListeners() {
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Drops any pending scan message so the album list is not filled after leaving.
        handler.removeCallbacksAndMessages(null);
        super.onBackPressed();
    }


    private boolean hasSelection() {
        return selectedCount != 0;
    }

    private void updateConfirmText(int cnt) {

        if (cnt > 0) {
            confirmView.setText("确定" + "(" + cnt + ")");
        } else {
            confirmView.setText("确定");
        }
        // hasSelection reads selectedCount, which this class never changes from 0. So this branch
        // runs and the label becomes "确定(cnt/maxCount)", e.g. 确定(3/19).
        if (!hasSelection()) {
            confirmView.setText("确定" + "(" + cnt + "/" + maxCount + ")");
        }
    }

    @Override
    protected void back() {
        // Ends the screen with RESULT_CANCELED and no paths.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void submit() {
        // Returns from an album's images to the album list.
        showAlbumList();
    }


    private void onConfirm() {

        // Rebuilt from the adapter on each confirm, so it mirrors the grid's current picks.
        selectedPaths.clear();
        selectedPaths.addAll(imageAdapter.getSelectedImages());
        if (selectedPaths.size() != 0 && selectedPaths != null) {
            returnResult();
        } else {
            Toast.makeText(this, "您未选择图片!", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * The title submit button is hidden because the album list is already showing.
     */
    private void showAlbumList() {
        bucketRecycler.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
        confirmView.setVisibility(View.GONE);
        mTitleSubmit.setVisibility(View.GONE);
        mTitleBack.setVisibility(View.VISIBLE);
        mTitle.setText("请选择相册");

    }


    private void showAlbumImages(Album album) {
        bucketRecycler.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        confirmView.setVisibility(View.VISIBLE);
        mTitleSubmit.setVisibility(View.VISIBLE);
        confirmView.setText("确认");

        // getName keeps the leading slash from Album.setPath, e.g. "/Camera", so only the part
        // after the last "/" becomes the title.
        String path = album.getName();
        if (path == null)
            path = "";

        path = path.substring(path.lastIndexOf("/") + 1);
        mTitle.setText(path);

        // Without a path or an existing folder, the grid keeps whatever images it showed before.
        if (album.getPath() == null)
            return;
        currentDir = new File(album.getPath());
        if (!currentDir.exists()) {
            return;
        }
        currentImages = Arrays.asList(
                currentDir.list(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        String name = filename.toLowerCase();
                        return name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg");
                    }
                }));
        // The adapter gets bare file names together with the folder path.
        imageAdapter.setImages(currentImages, currentDir.getAbsolutePath());
    }


    private void loadImages() {
        // Without mounted external storage no scan starts and the album list stays empty.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }

        // totalCount, currentDir and currentCount are filled on this thread, the albums into a list
        // of its own that message 0 carries. The UI reads them only after message 0 arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Album> found = new ArrayList<>();

                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                ContentResolver mContentResolver = PickImageActivity.this.getContentResolver();

                // Only JPEG and PNG rows are returned, newest modification first. So the first
                // folder met holds the most recently changed image, and each album's cover is its
                // newest indexed image.
                Cursor cursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"},
                        MediaStore.Images.Media.DATE_MODIFIED + " DESC");

                if (cursor != null) {

                    String firstImage = null;
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        if (TextUtils.isEmpty(path)) {
                            continue;
                        }
                        if (firstImage == null) {
                            firstImage = path;
                        }
                        File parent = new File(path).getParentFile();
                        if (parent == null)
                            continue;

                        String albumPath = parent.getAbsolutePath();
                        if (albumPaths.contains(albumPath)) continue;
                        albumPaths.add(albumPath);


                        Album album = new Album();
                        album.setPath(albumPath);
                        album.setFirstImage(path);
                        // The count comes from the folder's files on disk with matching
                        // extensions, not from MediaStore rows.
                        String[] imglist = parent.list(new FilenameFilter() {

                            @Override
                            public boolean accept(File dir, String filename) {
                                String name = filename.toLowerCase();
                                return name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg");
                            }
                        });
                        if (imglist == null)
                            continue;

                        int size = imglist.length;
                        totalCount += size;
                        album.setCount(size);
                        found.add(album);
                        // Only the first folder found, the one holding the newest image, becomes
                        // currentDir.
                        if (currentDir == null) {
                            currentCount = size;
                            currentDir = parent;
                        }
                    }
                    cursor.close();
                }

                // The set serves only this scan and is released once the scan ends.
                albumPaths = null;
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = found;
                handler.sendMessage(msg);

            }
        }).start();
    }


    private void returnResult() {
        Toast.makeText(this, "保存中", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        intent.putStringArrayListExtra("pickList", selectedPaths);
        // With exactly one pick, the path is also given as a file Uri in the intent data.
        if (selectedPaths.size() == 1) {
            String s = selectedPaths.get(0);
            intent.setData(Uri.fromFile(new File(s)));
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 相册抽象对象
     */
    public class Album {

        private String path;
        private String firstImage; // 第一张照片
        private String name;
        private int count; //照片数量

        public String getPath() {
            return path;
        }

        /**
         * Expects a non-null path. name keeps the last "/" and what follows, e.g.
         * "/storage/emulated/0/DCIM/Camera" gives "/Camera".
         */
        public void setPath(String path) {
            this.path = path;
            int endIndex = this.path.lastIndexOf("/");
            this.name = this.path.substring(endIndex);
        }

        public String getFirstImage() {
            return firstImage;
        }

        public void setFirstImage(String firstImage) {
            this.firstImage = firstImage;
        }

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

}
