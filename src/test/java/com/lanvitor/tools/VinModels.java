package com.lanvitor.tools;

import org.tensorflow.Graph;
import org.tensorflow.Operand;
import org.tensorflow.ndarray.Shape;
import org.tensorflow.op.Ops;
import org.tensorflow.op.core.Placeholder;
import org.tensorflow.types.TFloat32;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Makes the two small frozen graphs that the VIN OCR loads from the assets (the trained models are not in the
 * repo), with the tensor names and shapes the code uses, and a camera frame with a VIN to scan:
 * <pre>mvn -q -o test-compile exec:java -Dexec.mainClass=com.lanvitor.tools.VinModels -Dexec.classpathScope=test</pre>
 * The line detector scores 32x32 cells by their ink; the line recogniser matches each 14x32 window (stride 2)
 * against the glyphs of DejaVu Sans Mono as the pipeline scales them (correlation), blank below a threshold.
 */
public final class VinModels {
    static final String CHARSET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /** camera frame, and the text in it: font size so that the crop the pipeline makes gives 16 px capitals */
    static final int FRAME_W = 1280, FRAME_H = 720, FRAME_FONT = 53;
    static final int WINDOW = 14, HEIGHT = 32;
    static final float GLYPH_FONT = FRAME_FONT * 32f / 78f;
    static final float SCALE = 20f, BLANK = 0.81f;

    private VinModels() {
    }

    public static void main(String[] args) throws Exception {
        File assets = new File("src/main/assets");
        Files.write(new File(assets, "yolov2-tiny-voc-vin.pb").toPath(), detector());
        Files.write(new File(assets, "lstm_tf_round.pb").toPath(), recognizer());
        ImageIO.write(frame(args.length > 0 ? args[0] : "1M8GDM9AXKP042788"), "png", new File("src/test/resources/vin-frame.png"));
    }

    private static List<Long> l(long... v) {
        Long[] r = new Long[v.length];
        for (int i = 0; i < v.length; i++) {
            r[i] = v[i];
        }
        return Arrays.asList(r);
    }

    /** input [1,64,384,3] -> output [1,2,12,18]: 3 anchors x (tx, ty, tw, th, objectness, class) per cell */
    static byte[] detector() {
        try (Graph g = new Graph()) {
            Ops tf = Ops.create(g);
            Placeholder<TFloat32> input = tf.withName("input").placeholder(TFloat32.class, Placeholder.shape(Shape.of(1, 64, 384, 3)));
            Operand<TFloat32> ink = tf.math.sub(tf.constant(1f), tf.math.mean(input, tf.constant(3), org.tensorflow.op.math.Mean.keepDims(true)));
            Operand<TFloat32> cells = tf.nn.avgPool(ink, l(1, 32, 32, 1), l(1, 32, 32, 1), "VALID");
            float[][][][] w = new float[1][5][1][18];
            float[] tri = {0.5f, 0.75f, 1f, 0.75f, 0.5f};
            for (int k = 0; k < 5; k++) {
                w[0][k][0][4] = 20f * tri[k];
            }
            float[][][][] bias = new float[1][2][12][18];
            for (int h = 0; h < 2; h++) {
                for (int x = 0; x < 12; x++) {
                    for (int b = 0; b < 3; b++) {
                        float[] a = bias[0][h][x];
                        a[6 * b + 1] = h == 0 ? 4f : -4f;          // box centre at the frame's middle row
                        a[6 * b + 2] = (float) Math.log(1.2);     // 1.2 x anchor 0's width
                        a[6 * b + 3] = (float) Math.log(48 / (1.09 * 32)); // 48 of 64 rows
                        a[6 * b + 4] = b == 0 ? -2f : -30f;       // only anchor 0 detects
                    }
                }
            }
            Operand<TFloat32> conv = tf.nn.conv2d(cells, tf.constant(w), l(1, 1, 1, 1), "SAME");
            tf.withName("output").math.add(conv, tf.constant(bias));
            return g.toGraphDef().toByteArray();
        }
    }

    /**
     * the_input [1,32,W,1] -> blstm2_out/truediv [1,T,38], T = (W-15)/2+1: class 0 unused, 1..36 CHARSET, 37 blank.
     * A 30x14 window slides by 1 px; each step keeps the best of 3 rows x 2 columns. I, O and Q never occur in a VIN.
     */
    static byte[] recognizer() {
        int h = HEIGHT - 2;
        float[][][][] templates = new float[h][WINDOW][1][CHARSET.length()];
        for (int c = 0; c < CHARSET.length(); c++) {
            if ("IOQ".indexOf(CHARSET.charAt(c)) >= 0) {
                continue;
            }
            float[][] glyph = glyph(CHARSET.charAt(c));
            double mean = 0, norm = 0;
            for (int y = 1; y <= h; y++) {
                for (float v : glyph[y]) {
                    mean += v / (h * WINDOW);
                }
            }
            for (int y = 1; y <= h; y++) {
                for (float v : glyph[y]) {
                    norm += (v - mean) * (v - mean);
                }
            }
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < WINDOW; x++) {
                    templates[y][x][0][c] = (float) ((glyph[y + 1][x] - mean) / Math.sqrt(norm));
                }
            }
        }
        float[][][][] ones = new float[h][WINDOW][1][1];
        for (float[][][] row : ones) {
            for (float[][] col : row) {
                col[0][0] = 1f;
            }
        }
        try (Graph g = new Graph()) {
            Ops tf = Ops.create(g);
            Placeholder<TFloat32> input = tf.withName("the_input").placeholder(TFloat32.class, Placeholder.shape(Shape.of(1, HEIGHT, -1, 1)));
            Operand<TFloat32> ink = tf.math.sub(tf.constant(1f), input);
            Operand<TFloat32> dot = tf.nn.conv2d(ink, tf.constant(templates), l(1, 1, 1, 1), "VALID");
            Operand<TFloat32> energy = tf.nn.conv2d(tf.math.mul(ink, ink), tf.constant(ones), l(1, 1, 1, 1), "VALID");
            Operand<TFloat32> sum = tf.nn.conv2d(ink, tf.constant(ones), l(1, 1, 1, 1), "VALID");
            Operand<TFloat32> centred = tf.math.sub(energy, tf.math.div(tf.math.mul(sum, sum), tf.constant((float) (h * WINDOW))));
            Operand<TFloat32> norm = tf.math.add(tf.math.sqrt(tf.math.maximum(centred, tf.constant(0f))), tf.constant(1e-3f));
            Operand<TFloat32> cos = tf.nn.maxPool(tf.math.div(dot, norm), tf.constant(new int[]{1, 3, 2, 1}), tf.constant(new int[]{1, 3, 2, 1}), "VALID");
            Operand<TFloat32> zero = tf.math.mul(tf.nn.maxPool(norm, tf.constant(new int[]{1, 3, 2, 1}), tf.constant(new int[]{1, 3, 2, 1}), "VALID"), tf.constant(0f));
            Operand<TFloat32> logits = tf.concat(Arrays.asList(
                    tf.math.add(zero, tf.constant(-5f)),
                    tf.math.mul(cos, tf.constant(SCALE)),
                    tf.math.add(zero, tf.constant(SCALE * BLANK))), tf.constant(3));
            Operand<TFloat32> steps = tf.reshape(logits, tf.constant(new int[]{1, -1, CHARSET.length() + 2}));
            Operand<TFloat32> exp = tf.math.exp(steps);
            Operand<TFloat32> total = tf.reduceSum(exp, tf.constant(2), org.tensorflow.op.core.ReduceSum.keepDims(true));
            tf.withSubScope("blstm2_out").withName("truediv").math.div(exp, total);
            return g.toGraphDef().toByteArray();
        }
    }

    /** one glyph's ink as the recogniser sees it: capitals centred in a 14x32 window, drawn 4x and averaged down */
    static float[][] glyph(char ch) {
        int s = 4;
        BufferedImage img = new BufferedImage(WINDOW * s, HEIGHT * s, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.BLACK);
        Font font = new Font("DejaVu Sans Mono", Font.PLAIN, 1).deriveFont(GLYPH_FONT * s);
        g.setFont(font);
        float cap = capHeight(g, font);
        float advance = g.getFontMetrics().charWidth(ch);
        g.drawString(String.valueOf(ch), (WINDOW * s - advance) / 2f, HEIGHT * s / 2f + cap / 2f);
        g.dispose();
        float[][] ink = new float[HEIGHT][WINDOW];
        for (int y = 0; y < HEIGHT * s; y++) {
            for (int x = 0; x < WINDOW * s; x++) {
                ink[y / s][x / s] += (1f - (img.getRGB(x, y) & 0xff) / 255f) / (s * s);
            }
        }
        return ink;
    }

    static float capHeight(Graphics2D g, Font font) {
        return (float) font.createGlyphVector(g.getFontRenderContext(), "H").getVisualBounds().getHeight();
    }

    /** a landscape camera frame: a grey scene, a white plate across the viewfinder with the VIN in black */
    static BufferedImage frame(String vin) {
        BufferedImage img = new BufferedImage(FRAME_W, FRAME_H, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(120, 130, 140));
        g.fillRect(0, 0, FRAME_W, FRAME_H);
        g.setColor(Color.WHITE);
        g.fillRect(200, 280, FRAME_W - 400, 160);
        g.setColor(Color.BLACK);
        Font font = new Font("DejaVu Sans Mono", Font.PLAIN, FRAME_FONT);
        g.setFont(font);
        float width = g.getFontMetrics().stringWidth(vin);
        g.drawString(vin, (FRAME_W - width) / 2f, 360 + capHeight(g, font) / 2f);
        g.dispose();
        return img;
    }
}
