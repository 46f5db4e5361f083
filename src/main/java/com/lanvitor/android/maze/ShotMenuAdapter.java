/*
 * Renders each ShotFunction as a list row built from the bottom_item layout, showing only its
 * text.
 */
package com.lanvitor.android.maze;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class ShotMenuAdapter extends ArrayAdapter<ShotFunctionProvider.ShotFunction> {

    public ShotMenuAdapter(@NonNull Context context) {
        // getView below inflates bottom_item itself instead of relying on ArrayAdapter's default
        // row binding for this resource.
        super(context, ResourceIds.LayoutIds.bottom_item);
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A recycled row reuses the ViewHolder stored in its tag, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(getContext(), ResourceIds.LayoutIds.bottom_item, null);

            holder.textView = (TextView) view.findViewById(ResourceIds.ViewIds.tv_bottom);//适配器中只用了一个textview
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        ShotFunctionProvider.ShotFunction function = getItem(position);
        String text = function.getText();
        // Null text is shown as an empty row rather than passed to setText as null.
        if (TextUtils.isEmpty(text)) {
            text = "";
        }

        holder.textView.setText(text);

        return view;
    }

    static class ViewHolder {
        TextView textView;
    }

}
