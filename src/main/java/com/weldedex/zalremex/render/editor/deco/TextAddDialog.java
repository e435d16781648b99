/*
 * A dialog for picking text to add, with one tab of earlier entries loaded by TextHistoryManager
 * and one tab of ready-made phrases: the current time, weekday and date, plus two string-array
 * resources. Callers open it through showDialog, which logs an analytics event, because the
 * constructor is private. Picking a row calls that tab's SelectionCallback method and then
 * dismiss. dismiss calls onDismissed, saves the open tab index to shared preferences and closes
 * the window. The constructor reads that index back, except that an empty history always opens the
 * phrase tab.
 */
package com.weldedex.zalremex.render.editor.deco;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.xui.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

public final class TextAddDialog extends Dialog {
    /**
     * May be null; each callback call checks it first.
     */
    private SelectionCallback listener;
    private TabHost tabHost;
    private PhraseAdapter phraseAdapter;
    private HistoryAdapter historyAdapter;

    public static void showDialog(Context context, SelectionCallback callback) {
        Analytics.logEvent("deco_decorate_text_phrase");
        new TextAddDialog(context, callback).show();
    }

    private TextAddDialog(Context context, SelectionCallback callback) {
        super(context);
        this.listener = callback;
        // setContentView must come before the findViewById calls below, which look up views in
        // this layout.
        setTitle(R.string.deco_text_dialog_title);
        setContentView(R.layout.text_addphrase_dialog);

        Rect rect = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Sizes the window to 91% of the visible width and 90% of the height. A 1080 by 1920 frame
        // gives 982 by 1728, with the casts truncating.
        layoutParams.width = (int) ((float) rect.width() * 0.91F);
        layoutParams.height = (int) ((float) rect.height() * 0.9F);
        window.setAttributes(layoutParams);

        tabHost = findViewById(android.R.id.tabhost);
        // setup is required before adding tabs to a TabHost taken from a layout rather than one
        // run by a TabActivity.
        tabHost.setup();

        // Records whether the history tab shows the placeholder, which later forces the phrase tab
        // open.
        boolean emptyHistory = false;
        TabHost.TabSpec tabSpec1 = tabHost.newTabSpec("tab1");
        LayoutInflater inflater = LayoutInflater.from(context);
        View tabContent = inflater.inflate(R.layout.text_addphrase_tab_1, null);
        tabSpec1.setIndicator(tabContent);

        TextHistoryManager historyManager = new TextHistoryManager();
        ArrayList<TextHistoryManager.TextEntry> history = historyManager.loadHistory(context);
        // A null or empty history shows the history_none view instead of the list.
        if (history == null || history.size() <= 0) {
            tabSpec1.setContent(R.id.history_none);
            emptyHistory = true;
        } else {
            historyAdapter = new HistoryAdapter(context, history);
            ListView listView1 = findViewById(R.id.list_history);
            listView1.setAdapter(historyAdapter);
            listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The chosen entry is reported before dismiss runs, so onHistorySelected comes
                    // before onDismissed.
                    TextHistoryManager.TextEntry item = (TextHistoryManager.TextEntry) historyAdapter.getItem(position);
                    if (listener != null) {
                        listener.onHistorySelected(item);
                    }
                    dismiss();
                }
            });
            tabSpec1.setContent(R.id.list_history);
            // The placeholder is hidden whenever the list is used.
            View none = findViewById(R.id.history_none);
            none.setVisibility(View.GONE);
        }
        tabHost.addTab(tabSpec1);

        TabHost.TabSpec tabSpec2 = tabHost.newTabSpec("tab2");
        View tabContent2 = inflater.inflate(R.layout.text_addphrase_tab_2, null);
        tabSpec2.setIndicator(tabContent2);

        // Phrases are rebuilt each time the dialog opens, so the time and date are current.
        ArrayList<String> phrases = buildPhrases(context);
        phraseAdapter = new PhraseAdapter(context, phrases);
        ListView listView2 = findViewById(R.id.list_phrase);
        listView2.setAdapter(phraseAdapter);
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // As with history, onPhraseSelected runs before onDismissed.
                String phrase = (String) phraseAdapter.getItem(position);
                if (listener != null) {
                    listener.onPhraseSelected(phrase);
                }
                dismiss();
            }
        });
        tabSpec2.setContent(R.id.list_phrase);
        tabHost.addTab(tabSpec2);

        // Colors the tabs once now, and again after every tab switch.
        highlightTab(tabHost);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tab) {
                highlightTab(tabHost);
            }
        });

        // Without history the phrase tab is always shown; otherwise the last opened tab is restored
        SharedPreferences prefs = context.getSharedPreferences("TextAddPhase", Context.MODE_PRIVATE);
        // Without a saved value, the phrase tab (index 1) is used. A stored index outside 0 to 1,
        // such as 5, falls back to the history tab.
        int savedTab = prefs.getInt("OPEN", 1);
        if (emptyHistory) {
            savedTab = 1;
        } else if (savedTab < 0 || savedTab > 1) {
            savedTab = 0;
        }
        tabHost.setCurrentTab(savedTab);
    }

    /**
     * Gives every tab one background color, then gives the current tab another. At least one tab
     * must exist, since the current tab's view is fetched without a check.
     */
    public static void highlightTab(TabHost tabHost) {
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            tabHost.getTabWidget().getChildAt(i).setBackgroundColor(0xFFDDDDDD);
        }
        tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(0xFFF5F5F5);
    }

    private static ArrayList<String> buildPhrases(Context context) {
        ArrayList<String> phrases = new ArrayList<String>();
        Resources resources = context.getResources();
        Calendar calendar = Calendar.getInstance();
        // Calendar.HOUR runs from 0 to 11. In the afternoon 0 becomes 12, so 12:30 PM reads "PM
        // 12:30" and 3:07 PM reads "PM 03:07"; in the morning hour 0 stays as is, giving "AM
        // 00:30".
        int hour = calendar.get(Calendar.HOUR);
        int minute = calendar.get(Calendar.MINUTE);
        String ampm;
        if (calendar.get(Calendar.AM_PM) == 0) {
            ampm = "AM ";
        } else {
            ampm = "PM ";
            if (hour == 0) {
                hour = 12;
            }
        }
        String timeStr = String.format("%02d:%02d", hour, minute);
        String timeText = ampm + timeStr;
        phrases.add(timeText);

        // EEEE gives the full weekday name in the default locale.
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("EEEE", Locale.getDefault());
        String dayOfWeek = dateFormat1.format(calendar.getTime());
        phrases.add(dayOfWeek);

        // A resource string picks the date layout per locale. KR and CN build year, month and day
        // with their own unit characters; anything else uses the full month name, the day and a
        // four-digit year.
        String dateFormatType = resources.getString(R.string.deco_text_date_format);
        String dateText;
        if ("KR".equals(dateFormatType)) {
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH starts at 0, hence the +1.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            dateText = String.format(Locale.getDefault(), "%d년 %d월 %d일", year, month, day);
        } else if ("CN".equals(dateFormatType)) {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            dateText = String.format(Locale.getDefault(), "%d年 %d月 %d日", year, month, day);
        } else {
            SimpleDateFormat dateFormat2 = new SimpleDateFormat("MMMM d, yyyy", Locale.getDefault());
            dateText = dateFormat2.format(calendar.getTime());
        }
        phrases.add(dateText);

        // Local phrases follow the time, weekday and date, and common phrases come last; either
        // array may add nothing.
        String[] localPhrases = resources.getStringArray(R.array.text_local_phrase);
        if (localPhrases != null) {
            Collections.addAll(phrases, localPhrases);
        }

        String[] commonPhrases = resources.getStringArray(R.array.text_common_phrase);
        if (commonPhrases != null) {
            Collections.addAll(phrases, commonPhrases);
        }

        return phrases;
    }

    @Override
    public void dismiss() {
        // onDismissed runs before the window closes, and after any selection callback, since the
        // selection handlers call this method.
        if (listener != null) {
            listener.onDismissed();
        }

        // The tab index is read now, while the dialog is still open, and stored on a new thread;
        // apply itself also writes to disk asynchronously.
        final int currentTab = tabHost.getCurrentTab();
        Runnable saveTabRunnable = new Runnable() {
            @Override
            public void run() {
                SharedPreferences prefs = getContext().getSharedPreferences("TextAddPhase", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("OPEN", currentTab);
                editor.apply();
            }
        };
        new Thread(saveTabRunnable).start();
        super.dismiss();
    }

    /**
     * Implemented by the opener: one method per tab's selection, plus onDismissed, which fires on
     * every dismiss.
     */
    interface SelectionCallback {
        void onDismissed();
        void onPhraseSelected(String phrase);
        void onHistorySelected(TextHistoryManager.TextEntry entry);
    }

    /**
     * Backs the phrase tab; row ids are just positions.
     */
    private final class PhraseAdapter extends BaseAdapter {
        private final Context context;
        private final ArrayList<String> phrases;

        public PhraseAdapter(Context context, ArrayList<String> phrases) {
            this.context = context;
            this.phrases = phrases;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PhraseViewHolder holder;
            String phrase = (String) getItem(position);
            // A row is inflated only when no recycled view is offered, and its TextView is kept in
            // the view's tag for reuse.
            if (convertView == null) {
                holder = new PhraseViewHolder();
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.text_addphrase_row, null);
                holder.text = convertView.findViewById(android.R.id.text1);
                convertView.setTag(holder);
            } else {
                holder = (PhraseViewHolder) convertView.getTag();
            }
            holder.text.setText(phrase);
            return convertView;
        }

        @Override
        public Object getItem(int position) {
            return phrases.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return phrases.size();
        }

        private final class PhraseViewHolder {
            TextView text;
        }
    }

    /**
     * Works like PhraseAdapter but holds history entries.
     */
    private final class HistoryAdapter extends BaseAdapter {
        private final Context context;
        private final ArrayList<TextHistoryManager.TextEntry> entries;

        public HistoryAdapter(Context context, ArrayList<TextHistoryManager.TextEntry> entries) {
            this.context = context;
            this.entries = entries;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HistoryViewHolder holder;
            TextHistoryManager.TextEntry entry = (TextHistoryManager.TextEntry) getItem(position);
            if (convertView == null) {
                holder = new HistoryViewHolder();
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.text_addphrase_row, null);
                holder.text = convertView.findViewById(android.R.id.text1);
                convertView.setTag(holder);
            } else {
                holder = (HistoryViewHolder) convertView.getTag();
            }
            // Only entry.text is shown, while a tap passes the whole entry on.
            holder.text.setText(entry.text);
            return convertView;
        }

        @Override
        public Object getItem(int position) {
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return entries.size();
        }

        private final class HistoryViewHolder {
            TextView text;
        }
    }
}
