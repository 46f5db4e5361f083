/*
 * Stand-in for TensorFlow's Android inference library (org.tensorflow:tensorflow-android, whose natives are
 * Android-only): the members the OCR code calls, handing on to TensorFlow Java (org.tensorflow:tensorflow-core-api)
 * on the desktop JVM. A frozen GraphDef is read from the app's assets, fed, run and fetched as on a device.
 */
package org.tensorflow.contrib.android;

import android.content.res.AssetManager;

import org.tensorflow.Graph;
import org.tensorflow.Result;
import org.tensorflow.Session;
import org.tensorflow.Tensor;
import org.tensorflow.ndarray.Shape;
import org.tensorflow.ndarray.buffer.DataBuffers;
import org.tensorflow.proto.GraphDef;
import org.tensorflow.types.TFloat32;

import java.io.IOException;
import java.io.InputStream;
import java.nio.BufferOverflowException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class TensorFlowInferenceInterface {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    private final Session session;
    private final Map<String, Tensor> feeds = new LinkedHashMap<>();
    private final Map<String, float[]> fetched = new HashMap<>();

    public TensorFlowInferenceInterface(AssetManager assetManager, String model) {
        String path = model.startsWith(ASSET_PREFIX) ? model.substring(ASSET_PREFIX.length()) : model;
        Graph graph = new Graph();
        try (InputStream in = assetManager.open(path)) {
            graph.importGraphDef(GraphDef.parseFrom(in.readAllBytes()));
        } catch (IOException e) {
            graph.close();
            throw new RuntimeException("Failed to load model from '" + model + "'", e);
        }
        session = new Session(graph);
    }

    public void feed(String inputName, float[] src, long... dims) {
        Tensor old = feeds.put(inputName, TFloat32.tensorOf(Shape.of(dims), DataBuffers.of(src, true, false)));
        if (old != null) {
            old.close();
        }
    }

    public void run(String[] outputNames) {
        run(outputNames, false);
    }

    public void run(String[] outputNames, boolean enableStats) {
        Session.Runner runner = session.runner();
        for (Map.Entry<String, Tensor> feed : feeds.entrySet()) {
            runner.feed(feed.getKey(), feed.getValue());
        }
        for (String name : outputNames) {
            runner.fetch(name);
        }
        fetched.clear();
        try (Result result = runner.run()) {
            for (int i = 0; i < outputNames.length; i++) {
                TFloat32 tensor = (TFloat32) result.get(i);
                float[] values = new float[(int) tensor.size()];
                tensor.copyTo(DataBuffers.of(values, false, false));
                fetched.put(outputNames[i], values);
            }
        } finally {
            for (Tensor tensor : feeds.values()) {
                tensor.close();
            }
            feeds.clear();
        }
    }

    /** Copies an output of the last run into dst; as on a device, a larger output does not fit. */
    public void fetch(String outputName, float[] dst) {
        float[] values = fetched.get(outputName);
        if (values.length > dst.length) {
            throw new BufferOverflowException();
        }
        System.arraycopy(values, 0, dst, 0, values.length);
    }
}
