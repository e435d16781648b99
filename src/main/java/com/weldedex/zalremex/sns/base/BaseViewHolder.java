/*
 * Base for RecyclerView holders that take their item view directly or inflate it from a layout
 * into the parent without attaching it; bind(T) fills the view for each item.
 */
package com.weldedex.zalremex.sns.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false));
    }

    public abstract void bind(T data);
}
