/*
 * Shows the image files of one folder in a grid, ordered by modification time, and keeps a list of
 * full paths the user has ticked. setImages resets the selection and sorts the names with the
 * inner comparator, which reads the folderPath field. Each tap first consults the optional
 * SelectListener. Before adding an image, it also checks that the image, drawn at screen width, is
 * no taller than the texture limit. The tick icon is changed on the tapped holder directly,
 * without rebinding.
 */
package com.lanvitor.fengche.lib.base.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.opengl.GLES10;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.util.DisplayUtils;
import com.lanvitor.fengche.lib.base.util.ImageLoaderUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImageAdapter extends BaseAdapter {
    private Context context;
    private String folderPath;
    private List<String> images = new ArrayList<>();
    private ArrayList<String> selectedImages = new ArrayList<>();
    /**
     * Reads folderPath from the enclosing adapter, which is why setImages assigns folderPath
     * before sorting.
     */
    private ModifiedTimeComparator comparator = new ModifiedTimeComparator();
    private SelectListener selectListener;

    public ImageAdapter(Context context) {
        this.context = context;
    }

    public void setImages(List<String> images, String folderPath) {
        selectedImages.clear();
        this.folderPath = folderPath;
        this.images.clear();
        this.images.addAll(images);
        if (this.images.size() > 0) {
            Collections.sort(this.images, comparator);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.baselib_item_image_grid, null);
            holder = new ImageViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        final ImageViewHolder clickedHolder = holder;
        final String path = images.get(position);
        // The selection stores folder plus name, so this same string must be built here for
        // contains to match.
        final String filePath = folderPath + "/" + path;
        ImageLoaderUtils.getInstance(3, ImageLoaderUtils.Type.LIFO).loadThumbnail(filePath, holder.imageView, context);
        holder.selectView.setVisibility(View.VISIBLE);
        if (selectedImages.contains(filePath)) {
            holder.selectView.setImageResource(R.drawable.baselib_photo_selected_icon);
        } else {
            holder.selectView.setImageResource(R.drawable.baselib_photo_unselected_icon);
        }
        // A new listener is set on every bind so that it captures this row's path; a listener set
        // once per view would keep a recycled view's old path.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedImages.contains(filePath)) {
                    // A null listener allows every change; otherwise it sees the current selection
                    // before the path is added or removed.
                    if (selectListener == null || selectListener.canUnselect(selectedImages, filePath)){
                        selectedImages.remove(filePath);
                        clickedHolder.selectView.setImageResource(R.drawable.baselib_photo_unselected_icon);
                    }
                } else {
                    if (selectListener == null || selectListener.canSelect(selectedImages, filePath)) {
                        if (isWithinSizeLimit(filePath)) {
                            clickedHolder.selectView.setImageResource(R.drawable.baselib_photo_selected_icon);
                            selectedImages.add(filePath);
                        } else {
                            Toast.makeText(context, "图片过长，请重新选择", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        return convertView;
    }

    private boolean isWithinSizeLimit(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // This is the height the image would have when drawn at screen width minus
        // dpToPxInt(context, 40). Example: a 1080 px width with a 120 px margin leaves 960, and a
        // 1000 by 5000 image gives 960 * 5.0 = 4800.
        int height = (int) ((context.getResources().getDisplayMetrics().widthPixels - DisplayUtils.dpToPxInt(context, 40.0F))
                * ((float)options.outHeight / options.outWidth));
        int[] maxSize = new int[1];
        // The limit is the larger of GL_MAX_TEXTURE_SIZE and 2048, so a height of 4800 passes only
        // if the reported maximum is at least 4800.
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        return height <= Math.max(maxSize[0], 2048);
    }

    private class ModifiedTimeComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            String filename1 = (String)lhs;
            String filename2 = (String)rhs;
            return compareFiles(filename1, filename2);
        }

        public int compareFiles(String filename1, String filename2) {
            File file1 = new File(folderPath + File.separator + filename1);
            File file2 = new File(folderPath + File.separator + filename2);
            int result = 1;
            try {
                // Times are compared as decimal strings with file2 first, so when the digit counts
                // are equal the later-modified file sorts ahead. A missing file reports 0, and "0"
                // sorts after any longer time.
                String file2String = String.valueOf(file2.lastModified());
                String file1String = String.valueOf(file1.lastModified());
                result = file2String.compareTo(file1String);
            } catch (NullPointerException e) {
            }
            return result;
        }
    }

    public class ImageViewHolder {
        ImageView imageView;
        ImageView selectView;

        public ImageViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.image);
            selectView = (ImageView) view.findViewById(R.id.isselected);
        }
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Returns the adapter's own list, not a copy, so callers see later taps, and setImages clears
     * it.
     */
    public ArrayList<String> getSelectedImages() {
        return selectedImages;
    }

    /**
     * Checked before a tap changes the selection; returning false leaves the selection as it was.
     */
    public interface SelectListener {
        boolean canSelect(List<String> allSelected, String path);

        boolean canUnselect(List<String> allSelected, String path);
    }
}
