/*
 * Maps setting menu tags to fragment instances. initMenus builds a fixed table of four entries,
 * and getFragment returns the fragment whose tag equals its argument.
 */
package com.weldedex.zalremex.sns.setting;

import android.support.v4.app.Fragment;

public final class SettingFragmentProvider {
    /**
     * Null until initMenus runs; getFragment iterates it, so initMenus must be called first.
     */
    private MenuEntry[] menus = null;

    final class MenuEntry {
        String tag;
        Fragment fragment;

        public MenuEntry(String t, Fragment f) {
            tag = t;
            fragment = f;
        }
    }

    /**
     * Each call creates new fragment instances and replaces the earlier ones.
     */
    final void initMenus() {
        menus = new MenuEntry[]{
                new MenuEntry("Profile", new SettingProfileFragment()),
                new MenuEntry("Camera", new CameraSettingFragment()),
                new MenuEntry("AlarmManage", new SettingAlarmFragment()),
                new MenuEntry("ServiceBatter", new ServiceBetterFragment())
        };
    }

    public final Fragment getFragment(final String tag) {
        MenuEntry result = null;
        for (MenuEntry menu : menus) {
            // Scans every entry without stopping, so with a duplicate tag the last match wins. An
            // unknown tag leaves result null, and result.fragment then throws
            // NullPointerException.
            result = menu.tag.equals(tag) ? menu : result;
        }
        return result.fragment;
    }
}
