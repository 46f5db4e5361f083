/*
 * Reads the characters of one grayscale text-line image with a TensorFlow sequence model loaded
 * from assets. recognize turns the bitmap into one float per pixel and feeds it through
 * runNetwork. It then takes the most likely class at each output step and collapses the path
 * CTC-style into a string of digits and capital letters. runNetwork sizes its input and output
 * from the public targetWidth field, so a caller must first set targetWidth to the bitmap's width,
 * as OcrEngine does.
 */
package com.lanvitor.android.ocr;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.Log;

import org.tensorflow.contrib.android.TensorFlowInferenceInterface;

import java.util.ArrayList;
import java.util.List;

public class LineRecognizer {

    private TensorFlowInferenceInterface inferenceInterface;
    /**
     * Class j in 1..36 maps to CHARSET[j-1]; class 0 and class 37 are skipped as non-characters.
     */
    private static String CHARSET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public int targetWidth;
    public  int targetHeight = 32;


    public LineRecognizer(AssetManager assetManager) {
        inferenceInterface = new TensorFlowInferenceInterface(assetManager, "file:///android_asset/lstm_tf_round.pb");
           }

    /**
     * Row-major, one value per pixel, taken from the red channel only; after toGrayscale has
     * removed saturation, red equals the gray level.
     */
    public static float[] toFloatPixels(Bitmap bitmap) {
        float[] pixels = new float[bitmap.getHeight() * bitmap.getWidth()];
        int pixel_index = 0;
        Log.i("LineRecognizer", "bitmap width:" + bitmap.getWidth() + ",height:" + bitmap.getHeight());
        Log.i("LineRecognizer", "bitmap.getConfig():" + bitmap.getConfig());
        for (int h=0; h < bitmap.getHeight(); ++h) {
            for (int w = 0; w < bitmap.getWidth(); ++w) {
                pixels[pixel_index] = Color.red(bitmap.getPixel(w, h)) / 255.0f;
                pixel_index++;
            }
        }
        return pixels;
    }

    public float[] runNetwork(float[] input, int batchSize)
    {
        // Input shape is batch, height 32, width targetWidth, one channel; input must hold exactly
        // that many floats.
        inferenceInterface.feed("the_input:0", input, batchSize, targetHeight, targetWidth, 1);


        // The graph's prediction layer
        String[] outputNodes = {"blstm2_out/truediv:0"};
        inferenceInterface.run(outputNodes);
        // Sized for targetWidth/2 time steps of 38 class scores each. Example: width 220 gives
        // 220*38/2 = 4180 floats, or 110 steps.
        float[] output = new float[batchSize * targetWidth * 38/2];
        inferenceInterface.fetch("blstm2_out/truediv:0", output);
        return output;
    }

    public String recognize(Bitmap bitmap) {
        try {
            float[] logProbs = runNetwork(toFloatPixels(bitmap), 1);

            List<Integer> pathsRaw = new ArrayList<>();
            for (int i = 0; i < logProbs.length / 38; i++) {
                // A step whose first score is exactly zero is treated as the end of the output,
                // and later steps are ignored.
                if (logProbs[i * 38] == 0.0f) {
                    break;
                }
                int maxIndex = 0;
                // Starting at 0 means a step with no positive score decodes as class 0, which is
                // then dropped.
                float maxProb = 0;
                for (int j = 0; j < 38; j++) { // numClasses = 38
                    int index = i * 38 + j;
                    if (index >= logProbs.length) {
                        break;
                    }
                    if (logProbs[index] > maxProb) {
                        maxProb = logProbs[index];
                        maxIndex = j;
                    }
                }
                pathsRaw.add(maxIndex);
            }

            int blank_index = CHARSET.length() + 1;
            StringBuilder result = new StringBuilder();
            for (int j = 0; j < pathsRaw.size(); j++) {
                if (pathsRaw.get(j) == blank_index) continue;
                if (pathsRaw.get(j) == 0) continue;
                // A class repeated on consecutive steps counts once; any different class between
                // two equal ones lets the character repeat. Example: raw 0, 11, 11, 37, 11, 2
                // gives "AA1".
                if (! (j > 0 && pathsRaw.get(j - 1) == pathsRaw.get(j)) ) {
                    result.append(CHARSET.charAt(pathsRaw.get(j) - 1));
                }
            }
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LineRecognizer", "识别中发生异常:" + e.getStackTrace());
            return null;
        }
    }

    /**
     * Draws the source at the origin onto a new width x height RGB_565 bitmap through a
     * zero-saturation colour matrix. Nothing is scaled, so passing the source's own size copies it
     * whole.
     */
    public Bitmap toGrayscale(Bitmap bmpOriginal, int width, int height) {
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmpOriginal, 0, 0, paint);

        return bmpGrayscale;
    }
}
