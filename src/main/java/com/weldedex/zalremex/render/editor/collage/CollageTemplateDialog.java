/*
 * Shows a full-screen dialog that lists collage template ids in a paged grid, with a dropdown
 * chooser that filters the templates by cut count. onCreateView builds the toolbar, the pager and
 * the chooser, in that order, because later steps use views found by earlier ones. A chooser item
 * calls selectCut on its holder, and selectCut rebuilds the pager through showCut with a new
 * TemplatePagerAdapter. A template click reads the id from the clicked view's tag, passes it to
 * the host activity's CollageEditor and dismisses the dialog. cutCounts and selectedCut are shared
 * by the chooser holders and the pager rebuild.
 */
package com.weldedex.zalremex.render.editor.collage;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.sns.base.BaseViewHolder;
import com.weldedex.zalremex.sns.view.SwipeCircleIndicatorView;
import com.weldedex.xui.R;

import java.util.ArrayList;

/**
 * Collage templates dialog
 *
 */
public final class CollageTemplateDialog extends AppCompatDialogFragment {

    /**
     * Handed to every page fragment in getItem, so all template cells share this single handler.
     */
    View.OnClickListener onTemplateClick;

    private SwipeCircleIndicatorView indicator;
    private ViewPager viewPager;
    private TextView titleText;
    private ImageView arrowIcon;
    private View chooserContainer;
    private RecyclerView chooserList;
    private CutChooserAdapter chooserAdapter;

    /**
     * Choices shown in the chooser, where -1 stands for all templates and 2 to 9 are counts passed
     * to showCut.
     */
    private int[] cutCounts;
    /**
     * Index into cutCounts, not a cut count; 0 selects the "All" entry.
     */
    private int selectedCut;

    public CollageTemplateDialog() {
        cutCounts = new int[]{-1, 2, 3, 4, 5, 6, 7, 8, 9};
        selectedCut = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreen);
        // The clicked view's tag must hold an Integer template id: any other type fails the cast,
        // and a null tag fails when it is unboxed.
        onTemplateClick = view -> {
            selectTemplate((Integer) view.getTag());
            com.weldedex.camera.analytics.Analytics.logEvent("deco_edit_collage_all_select");
            dismiss();
        };
    }

    private void selectTemplate(int templateId) {
        Context context = getContext();
        // Only a ZalremexCamera host provides the editor; anywhere else, a click does nothing.
        if (context != null && context instanceof ZalremexCamera) {
            CollageEditor collageEditor = ((ZalremexCamera) context).getCollageEditor();
            if (collageEditor != null) {
                collageEditor.selectItemById(templateId);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.collage_template_dialog, container, false);
        // The order matters: setupToolbar assigns arrowIcon, which setChooserOpen in setupChooser
        // uses, and setupViewPager assigns indicator before the adapter constructor touches it.
        setupToolbar(container, root);
        setupViewPager(root);
        setupChooser(root);
        return root;
    }

    private void setupToolbar(ViewGroup container, View root) {
        Toolbar toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.getContentInsetEnd();
        toolbar.setPadding(0, 0, 0, 0);
        // The bar is inflated with container only for its layout parameters and is then added to
        // the toolbar by hand.
        View actionbarView = getActivity().getLayoutInflater().inflate(R.layout.collage_template_actionbar, container, false);
        toolbar.addView(actionbarView);
        titleText = (TextView) actionbarView.findViewById(R.id.actionbar_title);
        arrowIcon = (ImageView) actionbarView.findViewById(R.id.actionbar_arrow);
        actionbarView.findViewById(R.id.actionbar_container).setOnClickListener(new RunClickListener(this));
        actionbarView.findViewById(R.id.custom_back).setOnClickListener(new ClearClickListener(this));
    }

    /**
     * The list's visibility serves as the open state, since setChooserOpen always shows or hides
     * the list and its container together.
     */
    final void toggleChooser() {
        if (chooserList.getVisibility() == View.VISIBLE) {
            setChooserOpen(false);
        } else {
            setChooserOpen(true);
        }
    }

    /**
     * Counts 2 to 9 get the formatted per-cut title; -1 and any other value fall back to the
     * all-templates title.
     */
    private void updateTitle(int i) {
        final String title;
        if (i >= 2 && i <= 9) {
            title = getString(R.string.collage_template_view_cut, i);
        } else {
            title = getString(R.string.collage_template_view_all);
        }
        titleText.setText(title);
    }

    /**
     * Compares the stored chooser index with a cut count; the first call from setupViewPager
     * compares 0 with -1, so the all-templates adapter is built.
     */
    private void showCut(int cuts) {
        if (selectedCut != cuts) {
            TemplatePagerAdapter templatePagerAdapter = new TemplatePagerAdapter(getChildFragmentManager(), cuts);
            viewPager.setAdapter(templatePagerAdapter);
            updateTitle(cuts);
        }
    }

    private void setupViewPager(View root) {
        indicator = (SwipeCircleIndicatorView) root.findViewById(R.id.itemshop_preview_indicator);
        viewPager = (ViewPager) root.findViewById(R.id.view_pager);
        // indicator is assigned above, and that has to happen first because the adapter
        // constructor calls setSwipeCount on it without a null check.
        showCut(-1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public final void onPageSelected(int i) {
                if (indicator != null) {
                    indicator.setSelectedIndex(i);
                }
            }

            @Override
            public final void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void setupChooser(View root) {
        chooserAdapter = new CutChooserAdapter(getContext());
        chooserList = (RecyclerView) root.findViewById(R.id.cut_chooser_recycler);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the cut choices scroll sideways.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), 0, false);
        chooserList.setLayoutManager(linearLayoutManager);
        chooserList.setAdapter(chooserAdapter);
        chooserContainer = root.findViewById(R.id.cut_chooser_container);
        chooserContainer.setOnClickListener(new ClearOptionClickListener(this));
        // The chooser starts closed; arrowIcon must already be set by setupToolbar.
        setChooserOpen(false);
    }

    final void setChooserOpen(boolean show) {
        if (show) {
            arrowIcon.setImageResource(R.drawable.btn_dropdown_open);
            chooserList.setVisibility(View.VISIBLE);
            chooserContainer.setVisibility(View.VISIBLE);
        } else {
            arrowIcon.setImageResource(R.drawable.btn_dropdown_close);
            chooserList.setVisibility(View.GONE);
            chooserContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Splits the filtered template ids into pages of at most maxPerPage and creates one fragment
     * per page when the pager asks for it.
     */
    public final class TemplatePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        private CollageTemplateFragment[] fragments;
        private int maxPerPage = 24;
        ArrayList<ArrayList<Integer>> pages = new ArrayList<>();
        {
            pages.add(new ArrayList<>());
        }

        /**
         * Sets two pages with index 1 before the real count with index 0.
         */
        private void setSwipeCount(int count) {
            indicator.setSwipeCount(2);
            indicator.setSelectedIndex(1);
            indicator.setSwipeCount(count);
            indicator.setSelectedIndex(0);
        }

        TemplatePagerAdapter(FragmentManager fm, int cuts) {
            super(fm);
            // Pass 0 reads GRID_FRAME_IDS and pass 1 reads FREE_FRAME_IDS, both with the same
            // filter.
            for (int ni = 0; ni < 2; ni++) {
                int[][] ids;
                if(ni == 0) {
                    ids = CollageEditor.GRID_FRAME_IDS;
                }else {
                    ids = CollageEditor.FREE_FRAME_IDS;
                }
                // A count from 2 to 9 takes only row cuts-2 of each table, so 4 reads row 2; -1
                // and any other value take every row.
                if (cuts >= 2 && cuts <= 9) {
                    for (int id : ids[cuts - 2]) {
                        addTemplate(id);
                    }
                } else {
                    for (int[] page : ids) {
                        for (int id : page) {
                            addTemplate(id);
                        }
                    }
                }
            }
            // Called only after both tables are read, so the indicator receives the final page
            // count.
            setSwipeCount(pages.size());
            // One slot per page, filled lazily by getItem.
            fragments = new CollageTemplateFragment[pages.size()];
        }

        /**
         * Appends to the last page and opens a new page once it holds 24; for example, 50 ids
         * become pages of 24, 24 and 2.
         */
        private void addTemplate(int id) {
            ArrayList<Integer> page;
            int i = pages.size() - 1;
            page = pages.get(i);
            if (page.size() >= maxPerPage) {
                page = new ArrayList<>();
                pages.add(page);
            }
            page.add(id);
        }

        @Override
        public final Fragment getItem(int position) {
            // Builds a new fragment on every call, overwrites the slot and attaches the dialog's
            // shared template click handler.
            fragments[position] = new CollageTemplateFragment();
            fragments[position].setTemplateIds(pages.get(position));
            fragments[position].itemClickListener = onTemplateClick;
            return fragments[position];
        }

        @Override
        public final int getCount() {
            return pages.size();
        }
    }

    public final class CutChooserAdapter extends RecyclerView.Adapter {

        private LayoutInflater inflater;

        CutChooserAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent);
        }

        private BaseViewHolder<Integer> createHolder(ViewGroup parent) {
            View root = inflater.inflate(R.layout.collage_template_cut_item, parent, false);
            return new CutViewHolder(root);
        }

        /**
         * The adapter position itself is the bound value, which the holder uses as an index into
         * cutCounts.
         */
        private static void bindHolder(BaseViewHolder<Integer> holder, int position) {
            holder.bind(position);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((BaseViewHolder<Integer>) holder, position);
        }

        @Override
        public final int getItemCount() {
            // One row per entry of cutCounts, so the chooser always shows nine items.
            return cutCounts.length;
        }
    }

    public final class CutViewHolder extends BaseViewHolder {
        public ImageView imageView;
        public TextView textView;

        CutViewHolder(View root) {
            super(root);
            imageView = (ImageView) root.findViewById(R.id.image_view);
            textView = (TextView) root.findViewById(R.id.text_view);
        }

        private void bindCut(Integer position) {
            // Position indexes cutCounts; -1 is shown as "All" and other counts as their digits.
            int cuts = cutCounts[position];
            String cutsText = cuts == -1 ? "All": String.valueOf(cuts);
            textView.setText(cutsText);
            // Highlighting compares the row index with selectedCut, which also stores an index.
            if (position == selectedCut) {
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                imageView.setImageResource(R.drawable.btn_collage_numb_tap);
            } else {
                textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
                imageView.setImageResource(R.drawable.btn_collage_numb_nor);
            }
            // The listener receives both the row index (for selectCut) and the cut count (for
            // showCut).
            imageView.setOnClickListener(new TemplateClickListener(this, position, cuts));
        }

        @Override
        public final void bind(Object object) {
            bindCut((Integer) object);
        }

        /**
         * The highlight moves first so the refreshed list draws the new choice. Then the pager is
         * rebuilt if the choice changed, and the chooser closes.
         */
        final void selectCut(Integer position, int cuts) {
            boolean changed = selectedCut != position;
            selectedCut = position;
            chooserAdapter.notifyDataSetChanged();
            if (changed) {
                showCut(cuts);
            }
            setChooserOpen(false);
        }
    }

}
