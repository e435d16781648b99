/*
 * Click handler for one row's delete button; it holds the adapter and the item bound at creation
 * and forwards the click to the adapter's deleteItem.
 */
package com.weldedex.common.sort;

import android.view.View;

import com.weldedex.zalremex.render.editor.decoration.SetItemInfo;

final class DeleteClickListener implements View.OnClickListener {
    private final EditSortDialog.SortAdapter adapter;
    private final SetItemInfo item;


    DeleteClickListener(EditSortDialog.SortAdapter adapter, SetItemInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.deleteItem(item);
    }
}
