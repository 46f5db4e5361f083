/*
 * Runs the OCR engine under Robolectric with native graphics, so the PNG is really decoded and
 * cropped. The test expects one exact string from a 668x104 crop taken at (306, 308) of the test
 * frame.
 */
package com.lanvitor.android.ocr;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;

/** The OCR pipeline with the shipped models, on the viewfinder's crop of a camera frame. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrEngineTest {
    private static Bitmap frame() throws Exception {
        // The frame is read from the test resources; try-with-resources closes the stream after
        // decoding.
        try (InputStream in = OcrEngineTest.class.getResourceAsStream("/vin-frame.png")) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void readsTheVinInTheViewfinder() throws Exception {
        OcrEngine engine = new OcrEngine(RuntimeEnvironment.getApplication().getAssets());
        Bitmap crop = Bitmap.createBitmap(frame(), 306, 308, 668, 104);
        assertEquals("1M8GDM9AXKP042788", engine.recognize(crop));
    }
}
