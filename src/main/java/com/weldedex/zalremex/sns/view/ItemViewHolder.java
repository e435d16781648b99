/*
 * View holder that listens for clicks on its whole item view and stores its bound item; onClick
 * does nothing unless overridden.
 */
package com.weldedex.zalremex.sns.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

	protected T item;
	
	public ItemViewHolder(View itemView) {
		super(itemView);
		itemView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
	}

	public void setItem(T item) {
		this.item = item;
	}
}
