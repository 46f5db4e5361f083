/*
 * Holds the TextResult type shared by the OCR classes: an id, label, confidence and box for one
 * detection.
 */
package com.lanvitor.android.ocr;

import android.graphics.RectF;

public interface OcrModel {
    class TextResult {

        private final String id;
        private final Float confidence;
        private final String label;
        private RectF box; //在原图中的位置

        public TextResult(String id, String label, Float confidence, RectF box) {
            this.id = id;

            this.label = label;
            this.confidence = confidence;
            this.box = box;
        }

        public Float getConfidence() {
            return confidence;
        }

        public RectF getBox() {
            // Returns a copy, so callers can change the rectangle without affecting the stored
            // box.
            return new RectF(box);
        }

        @Override
        public String toString() {
            String resultString = "";

            if (id != null) {
                resultString = "[" + id + "] ";
            }
            if (label != null) {
                resultString += label + " ";
            }
            if (confidence != null) {
                // Confidence is shown as a percentage with one decimal, so 0.873 prints as
                // (87.3%); null fields are left out.
                resultString += String.format("(%.1f%%) ", confidence * 100.0f);
            }
            if (box != null) {
                resultString += box + " ";
            }
            return resultString.trim();
        }
    }
}
