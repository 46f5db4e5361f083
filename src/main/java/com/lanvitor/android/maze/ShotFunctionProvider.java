/*
 * Lets other code contribute one popup menu entry per screenshot, chosen for the activity in front
 * at that moment.
 */
package com.lanvitor.android.maze;

import android.app.Activity;
import android.support.annotation.Nullable;

public interface ShotFunctionProvider {
    /**
     * Return null to add no entry for this shot. The activity is null when none has been resumed
     * or the last one was collected.
     */
    ShotFunction getFunction(@Nullable Activity activity);

    interface ItemClickListener {
        void onItemClick(String path);
    }

    /**
     * A mutable menu entry: text is shown in the list row, and the listener receives the
     * screenshot path when the entry is tapped.
     */
    class ShotFunction {
        private String text;
        private ItemClickListener clickListener;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public ItemClickListener getClickListener() {
            return clickListener;
        }

        public void setClickListener(ItemClickListener clickListener) {
            this.clickListener = clickListener;
        }
    }
}
