/*
 * Submits the search on any editor action, ignoring the action id and key event, and returns the
 * activity's result as the handled flag.
 */
package com.weldedex.zalremex.sns.itemshop.search;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    private final ItemshopSearchActivity activity;

    SearchEditorActionListener(ItemshopSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return activity.submitSearch();
    }
}
