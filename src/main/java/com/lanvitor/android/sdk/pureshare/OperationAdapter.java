/*
 * RecyclerView adapter that shows each Operation as an item from a caller-given layout, filling
 * icon and label from the operation's type and sending clicks back to that operation, which passes
 * its type to OperationClickImpWrap.
 */
package com.lanvitor.android.sdk.pureshare;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.android.sdk.pureshare.model.Operation;

import java.util.List;

/**
 * 面板一行按钮：图标加文字，点击交给按钮自己的处理
 */
public class OperationAdapter extends RecyclerView.Adapter<OperationAdapter.OperationHolder> {
    private final List<Operation> mOperations;
    /**
     * The item layout must contain views with ids iv_operation_icon and tv_operation_name, or the
     * holder's fields are null and binding throws.
     */
    private final int mItemLayout;

    public OperationAdapter(List<Operation> operations, @LayoutRes int itemLayout) {
        mOperations = operations;
        mItemLayout = itemLayout;
    }

    @Override
    public OperationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the item the parent's layout params
        // while leaving attachment to the RecyclerView.
        return new OperationHolder(LayoutInflater.from(parent.getContext()).inflate(mItemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(OperationHolder holder, int position) {
        final Operation operation = mOperations.get(position);
        holder.icon.setImageResource(operation.getImg());
        holder.name.setText(operation.getName());
        // A new listener is set on every bind because recycled item views are reused for other
        // positions; it captures this position's operation.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operation.onClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no items rather than failing.
        return mOperations == null ? 0 : mOperations.size();
    }

    static class OperationHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        OperationHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_operation_icon);
            name = (TextView) itemView.findViewById(R.id.tv_operation_name);
        }
    }
}
