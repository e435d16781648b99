/*
 * Base for setting-list adapters. It holds a context and an untyped item list, and answers count,
 * item and id lookups straight from that list, using the position as the row id. Every row reports
 * itself as disabled, so the list does not treat rows as clickable. Subclasses report value
 * changes through notifyItemChanged.
 */
package com.weldedex.zalremex.sns.setting;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class BaseListAdapter extends BaseAdapter {


    public interface OnValueChangeListener {
        public void onValueChanged(int position, int value);
    }

    protected Context context = null;
    public ArrayList<?> items = null;
    OnValueChangeListener changeListener;

    public BaseListAdapter(Context context, ArrayList<?> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }


    /**
     * Does nothing when no listener is registered; changeListener has package access, so only code
     * in this package can set it.
     */
    protected final void notifyItemChanged(int position, int value) {
        if (changeListener != null) changeListener.onValueChanged(position, value);
    }


}
