/*
 * Shows a two-row list of analytics switches, one for the GA setting and one for crash reporting,
 * each seeded from the current flags in Analytics.instance. The adapter binds rows through a
 * cached view holder and tags each toggle with its row position. The shared click listener flips
 * the toggle, updates its label and the row's item, then uses that position to pick which
 * Analytics setter to call. The order the items are added in onCreateView must therefore match the
 * listener's case labels.
 */
package com.weldedex.zalremex.sns.setting;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.xui.R;

import java.util.ArrayList;

public final class ServiceBetterFragment extends Fragment {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_service_better, container, false);
        final ListView lv = (ListView) view.findViewById(R.id.list);

        final ArrayList<ServiceBetterItem> items = new ArrayList<ServiceBetterItem>();
        items.add(new ServiceBetterItem(R.string.service_better_ga_title,
                    R.string.service_better_ga_message,
                    Analytics.instance.gaEnabled));
        items.add(new ServiceBetterItem(R.string.service_better_crash_title,
                    R.string.service_better_detail,
                    Analytics.instance.crashReportEnabled));

        lv.setAdapter(new ServiceBetterAdapter(getActivity(), items));

        return view;
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle(R.string.service_better_title);
    }

    /**
     * Caches a row's three child views so findViewById runs only when a row is first inflated, not
     * on every rebind.
     */
    static final class ViewHolder {

        TextView titleView;
        TextView descView;
        CheckedTextView toggleView;

        public ViewHolder() {
            super();
        }
    }

    final class ServiceBetterAdapter extends BaseAdapter {

        final ArrayList<ServiceBetterItem> items;
        final LayoutInflater inflater;
        final Context context;

        public ServiceBetterAdapter(final Context context,
                                    final ArrayList<ServiceBetterItem> items) {
            super();

            this.items = items;
            this.context = context;

            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int i) {
            return getItemAt(i);
        }

        private ServiceBetterItem getItemAt(final int position) {
            return items.get(position);
        }

        /**
         * Every row reports id 0; rows are told apart by the position stored in the toggle's tag,
         * not by this id.
         */
        @Override
        public final long getItemId(final int position) {
            return 0;
        }

        @Override
        public final View getView(final int position, final View convertView, final ViewGroup parent) {
            ViewHolder holder;
            View view = convertView;

            // A null convertView means no recycled row is available, so a new one is inflated and
            // its holder attached as the tag; otherwise the holder stored earlier is reused.
            if (null == convertView) {
                view = inflater.inflate(R.layout.setting_list_item_text_toggle_twoline, parent, false);
                holder = new ViewHolder();
                holder.titleView = (TextView) view.findViewById(R.id.title);
                holder.descView = (TextView) view.findViewById(R.id.desc);
                holder.toggleView = (CheckedTextView) view.findViewById(R.id.btn_toggle);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            ServiceBetterItem item = items.get(position);

            holder.titleView.setText(item.titleRes);
            holder.descView.setText(item.descRes);

            // The position tag is rewritten on each bind because a recycled toggle may previously
            // have shown another row.
            holder.toggleView.setTag(position);
            holder.toggleView.setChecked(item.enabled);
            holder.toggleView.setOnClickListener(toggleClickListener);

            // Reads the state back after setChecked so the label matches the toggle, e.g. enabled
            // true gives the "on" string.
            final boolean checked = holder.toggleView.isChecked();
            holder.toggleView.setText(checked ? R.string.setting_register_friend_on : R.string.setting_register_friend_off);

            return view;
        }


        /**
         * One listener instance serves all rows and relies on the position tag set in getView to
         * find its item.
         */
        View.OnClickListener toggleClickListener = new View.OnClickListener() {

            // These are compile-time constants, which lets them be used as case labels below.
            final int firstTag = 0;
            final int secondTag = 1;

            @Override
            public void onClick(View btn) {
                CheckedTextView toggle = (CheckedTextView) btn;
                // toggle() flips the checked state first, so on holds the new value that is shown,
                // stored in the item and passed to Analytics.
                toggle.toggle();

                boolean on = toggle.isChecked();
                toggle.setText(on ? R.string.setting_register_friend_on : R.string.setting_register_friend_off);
                final int tag = (Integer) toggle.getTag();
                // Writing the item keeps the new state when the row is rebound after scrolling;
                // getView restores the toggle from this field.
                getItemAt(tag).enabled = on;
                Context c = toggle.getContext();
                // A tag other than 0 or 1 still updates the item and label but calls no Analytics
                // setter.
                switch (tag) {
                    case firstTag:
                        Analytics.setGaEnabled(c, on);
                        break;
                    case secondTag:
                        Analytics.setCrashReportEnabled(c, on);
                        break;
                }
            }
        };

    }

    /**
     * Per-row model holding string resource ids for title and description, and the mutable enabled
     * state that the toggle writes.
     */
    final class ServiceBetterItem {

        int titleRes;
        int descRes;
        boolean enabled;

        public ServiceBetterItem(final int titleRes, final int descRes, final boolean enabled) {
            super();

            this.titleRes = titleRes;
            this.descRes = descRes;
            this.enabled = enabled;
        }
    }
}
