/*
 * Shows a four-page swipeable intro whose last page carries a start button. onViewCreated wires a
 * ViewPager to the inner IntroPagerAdapter and to a page-change listener that passes each selected
 * index to the circle indicator. The adapter inflates one layout for pages 0 to 2 and another for
 * page 3, then fills text and images by position. Pressing start records the current app version
 * name as the seen intro version and restarts the home activity in a fresh task.
 */
package com.weldedex.zalremex.sns;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.AppPreferences;
import com.weldedex.common.BuildConfig;
import com.weldedex.zalremex.sns.view.SwipeCircleIndicatorView;
import com.weldedex.zalremex.ui.ZalremexHomeActivity;
import com.weldedex.xui.R;

public class IntroFragment extends Fragment {

    public static final String TAG = IntroFragment.class.getSimpleName();
    /**
     * Both the adapter's getCount and the indicator's dot count read this value, so they always
     * agree on the number of pages; index 3 is the last page.
     */
    private static int pageCount = 4;
    private SwipeCircleIndicatorView indicator;
    private IntroPagerAdapter adapter;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated unattached (false) because the fragment manager adds it to the
        // container itself.
        return inflater.inflate(R.layout.sns_fragment_intro, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        indicator = (SwipeCircleIndicatorView) view.findViewById(R.id.swipe_indicator);
        // The dot count is set before any index is selected, so setSelectedIndex has the full
        // range of dots to pick from.
        indicator.setSwipeCount(pageCount);
        adapter = new IntroPagerAdapter();
        // The listener is a field initialised when the fragment is constructed, so it already
        // exists by this point.
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(adapter);
        // ViewPager does not report the initial page through onPageSelected, so the first dot is
        // highlighted by hand.
        showPage(0);
    }

    private void showPage(int index) {
        indicator.setSelectedIndex(index);
    }

    /**
     * Builds each page on demand. The returned View is itself the page key, which is why
     * isViewFromObject compares by identity and destroyItem casts the key back to a View.
     */
    public class IntroPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            // Only the last page uses the layout that has the start button; pages 0 to 2 share one
            // layout.
            if (position == 3) {
                view = getActivity().getLayoutInflater().inflate(R.layout.sns_intro_item2, null);
            } else {
                view = getActivity().getLayoutInflater().inflate(R.layout.sns_intro_item, null);
            }
            bindPage(view, position);
            container.addView(view);
            return view;
        }

        /**
         * Fills one inflated page by position. Pages 0 to 2 get a title, subtitle and image from
         * the shared layout's title, subtitle and img_content views. Page 3 writes its text into
         * the subtitle view and hooks up the start button. Any position outside 0 to 3 leaves the
         * page as inflated.
         */
        private void bindPage(View view, int position) {
            // Looked up before the switch for use by pages 1 and 2; page 3 never touches it.
            ImageView pageImg = (ImageView) view.findViewById(R.id.img_content);

            switch (position) {
                case 0: {
                    TextView title = (TextView) view.findViewById(R.id.title);
                    title.setText(R.string.intro_3_title1);
                    TextView subTitle = (TextView) view.findViewById(R.id.subtitle);
                    subTitle.setText(R.string.intro_3_message1);
                    ImageView imageBG = (ImageView) view.findViewById(R.id.img_content);
                    imageBG.setImageResource(R.drawable.img_brandingintro_01);

                    break;
                }
                case 1: {
                    TextView title = (TextView) view.findViewById(R.id.title);
                    title.setText(R.string.intro_3_title2);
                    TextView subTitle = (TextView) view.findViewById(R.id.subtitle);
                    subTitle.setText(R.string.intro_3_message2);
                    pageImg.setImageResource(R.drawable.img_brandingintro_02);
                    break;
                }
                case 2: {
                    TextView title = (TextView) view.findViewById(R.id.title);
                    title.setText(R.string.intro_3_title3);
                    TextView subTitle = (TextView) view.findViewById(R.id.subtitle);
                    subTitle.setText(R.string.intro_3_message3);
                    pageImg.setImageResource(R.drawable.img_brandingintro_03);
                    break;
                }
                case 3: {
                    TextView title = (TextView) view.findViewById(R.id.subtitle);
                    title.setText(R.string.intro_3_title4);
                    View button = view.findViewById(R.id.btn_start);
                    // The handler is a fragment field, so every page-3 view shares the same
                    // listener.
                    button.setOnClickListener(startClickListener);
                    break;
                }
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Ends the intro by logging the event, storing BuildConfig.VERSION_NAME as both the intro
     * version and the update-intro version, and then starting ZalremexHomeActivity.
     */
    private final View.OnClickListener startClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            FragmentActivity activity = getActivity();
            // Does nothing unless the host is ZalremexHomeActivity.
            if (!(activity instanceof ZalremexHomeActivity)) {
                return;
            }
            Analytics.logEvent("zalremex_intro_start");
            AppPreferences.getInstance().setIntroVersion(activity, BuildConfig.VERSION_NAME);
            AppPreferences.getInstance().setUpdateIntroVersion(activity, BuildConfig.VERSION_NAME);
            Intent intent = new Intent(activity, ZalremexHomeActivity.class);
            // NEW_TASK together with CLEAR_TASK drops the current task, including the activity
            // showing this fragment, so Back cannot return to the intro.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    };

    /**
     * Only onPageSelected has a body, so the indicator moves when a page is selected, not while
     * the user drags.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            showPage(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
}
