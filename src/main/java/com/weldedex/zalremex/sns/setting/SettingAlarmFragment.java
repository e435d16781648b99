/*
 * Lets the user pick push alarm settings from a list and writes choices as rows are clicked.
 * loadItems rebuilds the rows from preferences: sound and vibration take their own flags, and any
 * other row is checked if its id is in the saved comma-separated option. onItemClick flips a row
 * and routes it by row id. Sound and vibration write their own preferences, id 11 goes through
 * PushAgreement, and the rest are encoded by saveAlarmSettings. When a push-related change was
 * recorded, onStop refreshes the push registration.
 */
package com.weldedex.zalremex.sns.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.weldedex.camera.common.AppPreferences;
import com.weldedex.zalremex.sns.itemshop.dialog.PushAgreement;
import com.weldedex.zalremex.sns.setting.list.SettingAdapter;
import com.weldedex.zalremex.sns.setting.list.SettingItem;
import com.weldedex.xui.R;
import com.sollara.nextmem.auth.util.AccountDataStore;

import zalremex.push.PushUtils;

import java.util.ArrayList;

public final class SettingAlarmFragment extends Fragment implements
            AdapterView.OnItemClickListener {

    private AppPreferences preference;
    private SettingAdapter adapter;

    private ArrayList<SettingItem> alarmItems;

    /**
     * Set by changes that affect push registration and read in onStop; sound and vibration clicks
     * do not set it.
     */
    private boolean changed = false;

    private SettingItem pendingItem;

    private boolean pushAgreed = false;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preference = AppPreferences.getInstance();


        alarmItems = new ArrayList<SettingItem>();

        adapter = new SettingAdapter(alarmItems);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.setting_alarm, container, false);
        final ListView lv = (ListView) rootView.findViewById(R.id.list);

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);

        return rootView;
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadItems();
        // Must follow loadItems, since the adapter was built over this same list in onCreate and
        // only redraws when notified.
        adapter.notifyDataSetChanged();
        getActivity().setTitle(R.string.setting_menu_66_title);
    }

    private void loadItems() {
        final FragmentActivity activity = getActivity();

        pushAgreed = AccountDataStore.getInstance().isLoggedIn(activity);

        final ArrayList<SettingItem> items = alarmItems;

        // Clearing first keeps rows from being duplicated when the activity is created again for
        // this fragment.
        if (!items.isEmpty()) {
            items.clear();
        }

        items.add(new SettingItem(getContext()));

        items.add(new SettingItem(0L, R.string.setting_alarm_group_title1, R.layout.setting_list_item_group, true));

        SettingItem itemSound = new SettingItem(101L, R.string.setting_alarm_title2, R.layout.setting_list_item_check, false);
        items.add(itemSound);
        // The sound and vibration ids 101 and 102 are at least 100, so saveAlarmSettings leaves
        // them out of the option string.
        itemSound.checked = AppPreferences.isSnsAlarmSoundOn(activity);

        final SettingItem itemVibe = new SettingItem(102L, R.string.setting_alarm_title3, R.layout.setting_list_item_check_end, true);
        items.add(itemVibe);
        itemVibe.checked = AppPreferences.isSnsAlarmVibOn(activity);

        final String alarmOption = AppPreferences.getSnsAlarmOption(activity);
        // The size is taken once here, so the matching loop checks only the rows added above.
        final int itemsSize = items.size();

        if (!TextUtils.isEmpty(alarmOption)) {
            final String[] alarmIds = alarmOption.split(",");
            for (final String alarmItem : alarmIds) {
                // Each entry must be a decimal number, or Long.parseLong throws
                // NumberFormatException; an entry matching no row id is ignored.
                final long id = Long.parseLong(alarmItem);

                for (int i = 0; i < itemsSize; i++) {
                    final SettingItem item = items.get(i);

                    if (item.id == id) {
                        item.checked = true;
                    }
                }
            }
        }
    }

    /**
     * Encodes checked rows with ids 1 to 99 as a comma list that always starts with 2, and adds 6
     * right after id 1. For example, checked ids 1 and 5 give "2,1,6,5", and no checked rows give
     * just "2".
     */
    private void saveAlarmSettings() {
        changed = true;

        StringBuilder builder = null;
        for (final SettingItem item : alarmItems) {
            if (item.id != 0L &&
                        item.id < 100L &&
                        item.checked) {
                if (builder == null) {
                    builder = new StringBuilder("2" + ",");
                    builder.append(item.id);

                    if(item.id == 1) {
                        builder.append(",").append(6);
                    }
                } else {
                    builder.append(",").append(item.id);

                    if(item.id == 1) {
                        builder.append(",").append(6);
                    }
                }
            }
        }

        AppPreferences.setSnsAlarmOption(getActivity(), (null == builder ? "2" : builder.toString()));
    }

    @Override
    public final void onStop() {
        super.onStop();

        if (changed) {
            PushUtils.updateRegistration(getContext());
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        final FragmentActivity activity = getActivity();

        final SettingItem item = alarmItems.get(position);
        // The state is flipped before the switch so each branch sees and stores the new value.
        item.checked = !item.checked;

        // The ListView passes the row id, so cases 101 and 102 match the sound and vibration items
        // built in loadItems.
        switch ((int) id) {
            case 11:
                if(activity != null) {
                    // In the isKorea branch the item is kept in pendingItem and the change goes
                    // through agreePush or refusePush. Otherwise the choice is set directly and
                    // marked for re-registration.
                    if(PushAgreement.getInstance(activity).isKorea()) {
                        pendingItem = item;
                        if(!item.checked) {
                            PushAgreement.getInstance(activity).refusePush();
                        } else {
                            PushAgreement.getInstance(activity).agreePush();
                        }
                    } else {
                        changed = true;
                        PushAgreement.getInstance(activity).setPushAgree(item.checked);
                    }
                }
                break;
            case 101:
                AppPreferences.setSnsAlarmSoundOn(activity, item.checked);
                break;

            case 102:
                AppPreferences.setSnsAlarmVibOn(activity, item.checked);
                break;

            default:
                changed = true;
                saveAlarmSettings();
                break;
        }

        // Redraws the rows so the flipped check mark appears.
        adapter.notifyDataSetChanged();
    }

}
