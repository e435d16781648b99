/*
 * Shows collage templates as images in a RecyclerView. setTemplateIds turns template ids into
 * BrushManager entries. The adapter reads that list to size itself and to bind rows as they
 * appear. Each row shows the entry's bitmap, stores the entry key as the image view's tag and
 * attaches itemClickListener, so the listener can read the key from the clicked view.
 * setTemplateIds does not notify the adapter, so call it before the view is built.
 */
package com.weldedex.zalremex.render.editor.collage;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.sns.base.BaseViewHolder;
import com.weldedex.xui.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class CollageTemplateFragment extends Fragment {
    private ArrayList<BrushManager.ItemEntry> templates;
    /**
     * Read at bind time, so set it before rows are bound; rows bound earlier keep whatever value
     * was there then.
     */
    View.OnClickListener itemClickListener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reuses the list and resolves ids in order, dropping ids BrushManager does not know; for ids
     * [5, 7, 9] with 7 unknown there are 2 rows, and row 1 shows id 9.
     */
    public final void setTemplateIds(ArrayList<Integer> ids) {
        if (this.templates == null) {
            this.templates = new ArrayList<>();
        } else {
            this.templates.clear();
        }
        BrushManager brushManager = BrushManager.getInstance();
        Iterator<Integer> it = ids.iterator();
        while (it.hasNext()) {
            BrushManager.ItemEntry itemEntry = brushManager.getItem(it.next());
            if (itemEntry != null) {
                this.templates.add(itemEntry);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.collage_template_fragment, container, false);
        setupRecyclerView(view);
        return view;
    }

    private void setupRecyclerView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // The adapter holds no copy of the template list; it reads the fragment's field on each
        // count and bind.
        recyclerView.setAdapter(new TemplateAdapter(getContext()));
    }

    public final class TemplateAdapter extends RecyclerView.Adapter {
        private LayoutInflater inflater;

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindItem((BaseViewHolder) viewHolder, position);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent);
        }

        TemplateAdapter(Context context) {
            this.inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        }

        private BaseViewHolder inflateViewHolder(ViewGroup viewGroup) {
            return new TemplateViewHolder(this.inflater.inflate(R.layout.collage_template_item, viewGroup, false));
        }

        private static void bindItem(BaseViewHolder baseViewHolder, int position) {
            // Only the position is passed; the holder looks up the entry itself.
            baseViewHolder.bind(Integer.valueOf(position));
        }

        @Override
        public final int getItemCount() {
            // Zero until setTemplateIds has been called.
            return CollageTemplateFragment.this.templates == null ? 0 : CollageTemplateFragment.this.templates.size();
        }
    }

    public final class TemplateViewHolder extends BaseViewHolder {
        public ImageView imageView = null;

        @Override
        public final void bind(Object data) {
            bindTemplate((Integer) data);
        }

        TemplateViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.image_view);
        }

        private void bindTemplate(Integer position) {
            // position indexes the filtered list, not the id list.
            BrushManager.ItemEntry entry = CollageTemplateFragment.this.templates.get(position);
            if (entry != null) {
                this.imageView.setImageBitmap(entry.getOnBitmap(CollageTemplateFragment.this.getContext()));
                // The key, boxed as the tag, lets the shared click listener tell rows apart.
                this.imageView.setTag(Integer.valueOf(entry.getKey()));
                this.imageView.setOnClickListener(CollageTemplateFragment.this.itemClickListener);
            }
        }
    }
}
