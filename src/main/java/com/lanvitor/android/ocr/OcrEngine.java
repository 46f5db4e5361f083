/*
 * Runs a two-stage pipeline: the detector finds candidate line boxes on a 384x64 copy of the
 * image. Each box with confidence of at least 0.6 is taken in descending confidence, mapped back
 * to the full image, cropped, grayscaled, scaled to height 32 and read by the recognizer. The
 * first reading that VinValidator accepts is returned; otherwise the result is an empty string.
 */
package com.lanvitor.android.ocr;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.lanvitor.android.vin.VinValidator;

import java.util.List;

/**
 * 整合 LineRecognizer LineDetector
 */
public class OcrEngine {

    private LineDetector detector;
    private LineRecognizer recognizer;

    /**
     * A failure creating either model is rethrown unchecked, with that model named in the message.
     */
    public OcrEngine(AssetManager assetManager) {
        try {
            detector = new LineDetector(assetManager);
        } catch (Exception e) {
            throw new RuntimeException("Error initializing LineDetector!", e);
        }
        try {
            recognizer = new LineRecognizer(assetManager);
        } catch (Exception e) {
            throw new RuntimeException("Error initializing LineRecognizer!", e);
        }
    }

    public String recognize(Bitmap bitmapRaw) {
        // yolo: 384 * 64
        String vin = "";
        Bitmap bitmapResized = Bitmap.createScaledBitmap(bitmapRaw, 384, 64, true);
        // Scale factors back to the raw image. Example: a 1152x192 input gives wr = hr = 3.
        float wr = (float) (1.0 * bitmapRaw.getWidth() / 384);
        float hr = (float) (1.0 * bitmapRaw.getHeight() / 64);

        List<OcrModel.TextResult> vinBoxes = detector.detect(bitmapResized);
        //按照置信度排序的，有效性检测会先检查置信度最高的。
        for (OcrModel.TextResult br : vinBoxes) {
            RectF foundRectf = br.getBox();
            if (foundRectf != null && br.getConfidence() >= 0.6f) {
                //拉伸调整片段的范围，前后+左右扩大
                int left = Math.max(Math.round(foundRectf.left * wr - foundRectf.width() / 10), 0);
                int top = Math.max(Math.round(foundRectf.top * hr), 0);
                int width = Math.min(Math.round(foundRectf.width() * wr * 11 / 10), bitmapRaw.getWidth() - left);
                int height = Math.min(Math.round(foundRectf.height() * hr) , bitmapRaw.getHeight() - top);
                Bitmap vinBitmap = Bitmap.createBitmap(bitmapRaw, left, top, width, height);
                String line = recognizeLine(vinBitmap);

                if (line != null && VinValidator.isValid(line)) {
                    vin = line;
                    break;
                }
            }
        }
        return vin;
    }

    /**
     * 输入单行字符串图片的识别
     */
    private String recognizeLine(Bitmap bitmap) {
        //在前处理中计算宽高调整
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap bitmapGray = recognizer.toGrayscale(bitmap, width, height);
        // Must be set before recognize, because runNetwork reads it for the tensor shapes.
        // Example: a 330x48 crop gives (int)(330*32/48) = 220.
        recognizer.targetWidth =  (int)(width * recognizer.targetHeight * 1.0 / height);//等比例调整宽度
        if (height != recognizer.targetHeight) {
            bitmapGray = Bitmap.createScaledBitmap(bitmapGray,  recognizer.targetWidth, recognizer.targetHeight, true);
        }

        return recognizer.recognize(bitmapGray);
    }


}
