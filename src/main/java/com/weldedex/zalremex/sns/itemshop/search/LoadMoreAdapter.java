/*
 * Base list adapter that holds an untyped item list plus one trailing footer row. It passes each
 * holder its position boxed as an Integer, so subclasses index items themselves. Binding the
 * footer while isLoading is true calls the load-more listener, which drives paging. It also keeps
 * the search text, the next page number and the entry settings that the fragment and subclasses
 * share.
 */
package com.weldedex.zalremex.sns.itemshop.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.weldedex.zalremex.sns.base.BaseViewHolder;

import java.util.ArrayList;

public abstract class LoadMoreAdapter extends RecyclerView.Adapter {
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    protected final static int VIEW_TYPE_FOOTER = -1;

    /**
     * Page to request next; starts at 1 and is reset or advanced by the fragment.
     */
    int currentPage = 1;

    protected boolean isLoading;
    protected OnLoadMoreListener loadMoreListener;

    protected Context mContext;
    protected ArrayList items;

    /**
     * Last submitted search text; a different text marks a new search.
     */
    String searchText;

    protected boolean isStandalone;
    protected String entryCode;

    public LoadMoreAdapter(Context context) {
        mContext = context;
        items = new ArrayList();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The position is handed to the holder as an Integer, and subclasses cast it back.
        bindHolder((BaseViewHolder) holder, position);
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    private static void bindHolder(BaseViewHolder holder, final int position) {
        holder.bind(position);
    }

    // One extra row for the loading footer when there are items
    @Override
    public final int getItemCount() {
        return items != null && !items.isEmpty()
                ? items.size() + 1
                : 0;
    }

    @Override
    public final int getItemViewType(int position) {
        // Example: 3 items give a count of 4, so positions 0 to 2 are rows of type 0 and position
        // 3 is the footer.
        return (position < getItemCount() - 1) ? 0 : VIEW_TYPE_FOOTER;
    }

    public final void replaceItems(ArrayList<?> data) {
        // Neither replaceItems nor appendItems notifies the adapter, so callers must call
        // notifyDataSetChanged afterwards.
        items.clear();

        if (data != null && !data.isEmpty()) {
            items.addAll(data);
        }
    }

    public final void appendItems(ArrayList<?> data) {
        if (data != null && !data.isEmpty()) {
            items.addAll(data);
        }
    }

    public final void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public final void setEntryCode(String entryCode) { this.entryCode = entryCode; }
    public final void setStandalone(boolean standalone) { this.isStandalone = standalone; }

    public final class FooterViewHolder extends BaseViewHolder {
        View progressBar;

        public FooterViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(android.R.id.progress);
        }

        @Override
        public final void bind(Object data) {
            updateFooter();
        }

        // Showing the footer while more pages remain triggers loading the next page
        private void updateFooter() {
            if (!isLoading) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        }
    }
}
