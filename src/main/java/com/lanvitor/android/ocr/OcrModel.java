package com.lanvitor.android.ocr;

import android.graphics.RectF;

public interface OcrModel {
    class TextResult {

        private final String label;
        private final Float confidence;
        private final String text;
        private RectF box; //在原图中的位置

        public TextResult(String _label, String _text, Float _confidence, RectF _box) {
            this.label = _label;

            this.text = _text;
            this.confidence = _confidence;
            this.box = _box;
        }

        public Float getConfidence() {
            return confidence;
        }

        public RectF getBox() {
            return new RectF(box);
        }

        @Override
        public String toString() {
            String resultString = "";

            if (label != null) {
                resultString = "[" + label + "] ";
            }
            if (text != null) {
                resultString += text + " ";
            }
            if (confidence != null) {
                resultString += String.format("(%.1f%%) ", confidence * 100.0f);
            }
            if (box != null) {
                resultString += box + " ";
            }
            return resultString.trim();
        }
    }
}
