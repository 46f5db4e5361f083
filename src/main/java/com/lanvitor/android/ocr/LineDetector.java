/*
 * Finds text-line boxes in a 384x64 image using a single-class YOLO-style TensorFlow graph loaded
 * from the app's assets. detect copies the pixels into an RGB float buffer and runs the graph. It
 * then decodes every grid cell and anchor of the output into a clamped pixel box with a
 * confidence. Boxes above a small threshold go into a highest-confidence-first priority queue, and
 * at most five are returned. The pixel and input buffers are fields reused by every call, so
 * concurrent detect calls on one instance share them.
 */
package com.lanvitor.android.ocr;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Log;

import org.tensorflow.contrib.android.TensorFlowInferenceInterface;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

/**
 * tf-YOLO
 */

public class LineDetector implements OcrModel {

    /**
     * Width and height pairs, in grid cells, for the three anchor boxes each cell predicts; anchor
     * b uses entries 2b and 2b+1, so anchor 0 is 9.01 cells (about 288 pixels at stride 32) by
     * 1.09 cells.
     */
    private static final double[] anchors = new double[]{9.01, 1.09,  7.11, 1.19,  7.64, 0.94};
    private static final String[] labels = new String[]{"vin"};
    /**
     * With one label every softmax below yields 1.0, so a box's confidence reduces to its
     * objectness score.
     */
    private static final int numClasses = labels.length;
    private TensorFlowInferenceInterface inferenceInterface;
    private boolean verbose = false;
    private String inputName = "input";
    private String[] outputNames = "output".split(",");
    /**
     * Holds exactly 384x64 ARGB pixels, so detect only works on bitmaps of that size; OcrEngine
     * scales its input to it first.
     */
    private int[] pixelBuffer = new int[384 * 64]; //Size of the expected input image.
    /**
     * Three floats per pixel, R then G then B, each scaled to 0..1.
     */
    private float[] inputBuffer = new float[384 * 64 * 3];
    /**
     * Pixels per output grid cell: a 384x64 input gives a 12x2 grid.
     */
    private int stride = 32;

    private float sigmoid(float x) {
        return (float)(1.0 / (1.0 + Math.exp(-x)));
    }

    /**
     * Normalises x in place to probabilities; subtracting the maximum first keeps exp from
     * overflowing on large logits without changing the result. Example: {2, 0} becomes about
     * {0.88, 0.12}.
     */
    private void softmax(float[] x) {
        float maxX = Float.NEGATIVE_INFINITY;
        for (float f : x) {
            maxX = Math.max(maxX, f);
        }
        float sumExp = 0.0f;
        for (int i=0; i<x.length; i++) {
            x[i] = (float)Math.exp(x[i] - maxX);
            sumExp += x[i];
        }
        for (int i=0; i<x.length; i++) {
            x[i] /= sumExp;
        }
    }

    public LineDetector(AssetManager assetManager) {
        inferenceInterface = new TensorFlowInferenceInterface(assetManager, "file:///android_asset/yolov2-tiny-voc-vin.pb");
    }

    public List<TextResult> detect(Bitmap bitmapRaw) {
        //预处理
        bitmapRaw.getPixels(pixelBuffer, 0, bitmapRaw.getWidth(), 0, 0, bitmapRaw.getWidth(), bitmapRaw.getHeight());
        // Unpacks each packed ARGB int and drops alpha: red from bits 16-23, green from 8-15, blue
        // from 0-7.
        for (int i = 0; i < pixelBuffer.length; ++i) {
            inputBuffer[i * 3 + 0] = ((pixelBuffer[i] >> 16) & 0xff) / 255.0f;
            inputBuffer[i * 3 + 1] = ((pixelBuffer[i] >> 8) & 0xff) / 255.0f;
            inputBuffer[i * 3 + 2] = ((pixelBuffer[i] >> 0) & 0xff) / 255.0f;
        }
        // Shape is batch 1, height 64, width 384, 3 channels, which matches the buffer's row-major
        // order.
        inferenceInterface.feed(inputName, inputBuffer, 1, 64, 384, 3);

        // Run the inference call.
        inferenceInterface.run(outputNames, verbose);

        int feature_w = bitmapRaw.getWidth() / stride;
        int feature_h = bitmapRaw.getHeight() / stride;

        // Six floats per anchor (x, y, w, h, objectness, one class logit), times three anchors per
        // cell: 12*2*18 = 432 floats.
        float[] outputBuffer = new float[feature_w * feature_h * (numClasses + 5) * 3];
        inferenceInterface.fetch(outputNames[0], outputBuffer);

        // Initial capacity is only 1; the queue grows as boxes are added.
        PriorityQueue<TextResult> pq =
                new PriorityQueue<TextResult>(
                        1,
                        new Comparator<TextResult>() {
                            @Override
                            public int compare(TextResult lhs, TextResult rhs) {
                                // Intentionally reversed to put high confidence at the head of the queue.
                                return Float.compare(rhs.getConfidence(), lhs.getConfidence());
                            }
                        });

        for (int h=0; h < feature_h; ++h) {
            for (int w=0; w < feature_w; ++w) {
                for (int b=0; b < 3; ++b) {
                    // Output is laid out by row, then column, then anchor, and each anchor owns
                    // six consecutive floats. Example: h=1, w=3, b=2 gives 18*12*1 + 18*3 + 6*2 =
                    // 282.
                    int offset = (numClasses + 5)*3*feature_w*h + (numClasses + 5)*3*w + (numClasses + 5)*b;

                    // Sigmoid keeps the centre offset inside the current cell, and exp gives a
                    // positive multiplier on the anchor size.
                    float dx = sigmoid(outputBuffer[offset + 0]);
                    float dy = sigmoid(outputBuffer[offset + 1]);
                    double dw = Math.exp(outputBuffer[offset + 2]);
                    double dh = Math.exp(outputBuffer[offset + 3]);

                    // Converts grid units to pixels. Example: w=3 and dx=0.5 give a centre x of
                    // 3.5*32 = 112.
                    float px = (w + dx) * stride;
                    float py = (h + dy) * stride;
                    float pw = (float) (anchors[2*b + 0] * dw) * stride;
                    float ph = (float) (anchors[2*b + 1] * dh) * stride;

                    // Corners are clamped to the image, so a box crossing an edge is cut at 0 or
                    // at the size minus one.
                    RectF pred = new RectF(
                            Math.max(0, px - pw / 2),
                            Math.max(0, py - ph / 2),
                            Math.min(bitmapRaw.getWidth() - 1, px + pw / 2),
                            Math.min(bitmapRaw.getHeight() - 1, py + ph / 2)
                    );

                    float o = sigmoid(outputBuffer[offset + 4]);
                    float[] cs = new float[numClasses];
                    for (int i = 0; i < numClasses; ++i) {
                        cs[i] = outputBuffer[offset + 5 + i];
                    }
                    softmax(cs);

                    int bestClass = -1;
                    float maxClass = 0;
                    for (int i = 0; i < numClasses; ++i) {
                        if (cs[i] > maxClass) {
                            maxClass = cs[i];
                            bestClass = i;
                        }
                    }

                    float confidence = o * maxClass;

                    // The threshold is low; OcrEngine applies its own 0.6 cutoff before it uses a
                    // box.
                    if (confidence > 0.01) {
                        Log.d("LineDetector", String.format("%s (%s) %s %s", labels[bestClass], bestClass, confidence, pred));
                        // The id is the output offset as text, which identifies the cell and
                        // anchor the box came from.
                        pq.add(
                                new TextResult(
                                        offset + "",
                                        labels[bestClass],
                                        confidence,
                                        pred));
                    }
                }
            }
        }

        List<TextResult> results = new ArrayList<TextResult>();

        // Polling the reversed-comparator queue yields the highest confidence first, capped at
        // five; fewer come back if fewer passed the threshold.
        for (int i = 0, count = Math.min(pq.size(), 5); i < count; i++) {
            results.add(pq.poll());
        }
        return results;
    }

}
