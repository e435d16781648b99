/*
 * Runs the settings screen. It inflates a logged-in or logged-out layout, wires each menu row to
 * onClick, and dispatches taps by view id to a screen, a preference reset, logout or a data
 * export. A GoogleApiClient built in onActivityCreated is connected in onStart and disconnected in
 * onStop, so those calls rely on that lifecycle order. The export path shares the progressDialog
 * field across requestExportData, its network callback and initState. Result codes 9999 and 1111
 * from child screens are passed up to the host activity, which is then finished.
 */
package com.weldedex.zalremex.sns.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldedex.camera.CyameraApp;
import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.AppPreferences;
import com.weldedex.camera.common.ItemShopNavigator;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.camera.dialog.Tooltip;
import com.weldedex.zalremex.data.BasicInfo.BasicInfoDataManager;
import com.weldedex.zalremex.permission.Intents;
import com.weldedex.zalremex.sns.ProfileManager;
import com.weldedex.zalremex.sns.api.ExportDataResponse;
import com.weldedex.zalremex.sns.base.NestedFragment;
import com.weldedex.zalremex.sns.data.Profile;
import com.weldedex.zalremex.sns.profile.ProfileActivity;
import com.weldedex.zalremex.network.ApiClient;
import com.weldedex.zalremex.a.BaseResponse;
import com.weldedex.xui.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.sollara.nextmem.auth.ui.activity.common.WebviewActivity;
import com.sollara.nextmem.auth.ui.activity.login.LoginActivity;
import com.sollara.nextmem.auth.ui.activity.login.LoginManager;
import com.sollara.nextmem.auth.util.AccountDataStore;

import io.realm.Realm;

import java.util.Locale;

/**
 * 환경설정
 */
public final class SettingFragment extends NestedFragment implements View.OnClickListener {
    /**
     * Built once in onActivityCreated and kept across view recreation; it is connected only while
     * the fragment is started.
     */
    private GoogleApiClient googleApiClient;
    private TextView myProfileText;
    private TextView myItemText;
    private TextView cameraManageText;
    /**
     * Stays null when the logged-out layout has no alarmmngGroup.
     */
    private TextView alarmManageText;
    private TextView feedbackText;
    private TextView noticeText;
    private TextView serviceInfoText;
    private TextView serviceHelpText;
    private TextView logoutText;

    /**
     * Created lazily by requestExportData and cleared by its callback or by initState once it is
     * no longer showing.
     */
    private ProgressDialog progressDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initState also runs in onCreateView, so a leftover dialog reference is checked on
        // creation and again for each new view.
        initState();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view;
        // Only the logged-in layout has the profile, item and logout rows, so those fields are
        // assigned only in this branch.
        if (ProfileManager.isLoggedIn()) {
            view = inflater.inflate(R.layout.setting, container, false);
            myProfileText = (TextView) view.findViewById(R.id.myprofile);
            myItemText = (TextView) view.findViewById(R.id.myitem);
            alarmManageText = (TextView) view.findViewById(R.id.alarmmng);
            logoutText = (TextView) view.findViewById(R.id.logout);
        } else {
            view = inflater.inflate(R.layout.setting_nologin, container, false);
            final View group = view.findViewById(R.id.alarmmngGroup);
            // The logged-out layout shows the alarm row only if it contains that group; otherwise
            // alarmManageText stays null.
            if (group != null) {
                group.setVisibility(View.VISIBLE);
                alarmManageText = (TextView) view.findViewById(R.id.alarmmng);
            }
        }

        final ViewGroup groupBackup = (ViewGroup) view.findViewById(R.id.backUpPhotos);
        final BasicInfoDataManager basicInfo = BasicInfoDataManager.getInstance();
        // With export enabled, the row gets the click handler and a second line of menu text under
        // its comment. Otherwise the whole row is hidden.
        if (basicInfo.isEnabledExport()) {
            groupBackup.setOnClickListener(this);
            final TextView commentView = (TextView) groupBackup.findViewById(R.id.backUpPhotos_comment);
            String gduTitle = getString(R.string.zalremex_sns_close_menu2);
            SpannableString gdu = new SpannableString(gduTitle);

            ForegroundColorSpan gduFgColorSpan = new ForegroundColorSpan(Color.rgb(57, 57, 57));
            // The appended menu text is dark gray at 84% of the comment's size, with both spans
            // covering the whole string.
            RelativeSizeSpan gduSizeSpan = new RelativeSizeSpan(0.84f);

            gdu.setSpan(gduFgColorSpan, 0, gdu.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            gdu.setSpan(gduSizeSpan, 0, gdu.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            commentView.append("\n");
            commentView.append(gdu);
        } else {
            groupBackup.setVisibility(View.GONE);
        }

        cameraManageText = (TextView) view.findViewById(R.id.cameramng);
        noticeText = (TextView) view.findViewById(R.id.notice);
        serviceInfoText = (TextView) view.findViewById(R.id.serviceinfo);
        serviceHelpText = (TextView) view.findViewById(R.id.servicehelp);
        feedbackText = (TextView) view.findViewById(R.id.feedback);

        final TextView fbText = (TextView) view.findViewById(R.id.fb);
        fbText.setOnClickListener(this);
        // Only the exact Locale.CHINA (zh_CN) matches. onClick makes the same check to pick the
        // Weibo or Facebook page, so the icon and the target page agree.
        if (Locale.getDefault().equals(Locale.CHINA)) {
            fbText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.friend_icon_weibo, 0, 0, 0);
        } else {
            fbText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.friend_icon_facebook, 0, 0, 0);
        }

        // TODO onCreateView 에서 이벤트 핸들러 연결 코드 정리해야...
        final View bntFaq = view.findViewById(R.id.faq);
        bntFaq.setOnClickListener(this);

        view.findViewById(R.id.service_better).setOnClickListener(this);
        view.findViewById(R.id.youtube_tutorial).setOnClickListener(this);
        view.findViewById(R.id.ad_block).setOnClickListener(this);
        view.findViewById(R.id.ad_block_restore).setOnClickListener(this);
        view.findViewById(R.id.opensourceInfo).setOnClickListener(this);

        // Must run after all the findViewById assignments above, because it sets listeners on
        // those fields.
        setupClickListeners();
        initState();

        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set here because the host activity exists by this point.
        getActivity().setTitle(getString(R.string.setting_title));

        // Built only once. The field outlives onDestroyView, so a recreated view reuses the same
        // client.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(Plus.API)
                    .addScope(Plus.SCOPE_PLUS_LOGIN)
                    .build();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // No null check is needed: onActivityCreated runs before onStart, so the client exists by
        // now.
        googleApiClient.connect();
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Checked on each resume, so the notice row's new badge reflects any change made on
        // another screen.
        if (DisplayUtils.shouldShowNewIcon(getActivity())) {
            noticeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_list_new, 0);
        } else {
            noticeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Connecting is asynchronous, so the client may not be connected yet when the fragment
        // stops.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Child screens are started with request 100 (login) or 101 (setting menus). Result codes
        // 9999 and 1111 are forwarded unchanged to the host activity, which then finishes; any
        // other result goes only to the superclass.
        if (resultCode == 9999) {
            getActivity().setResult(9999);
            getActivity().finish();
        }

        if (resultCode == 1111) {
            getActivity().setResult(1111);
            getActivity().finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears whatever items were already inflated, so this screen shows no options menu.
        menu.clear();
    }

    private void setupClickListeners() {
        final FragmentActivity activity = getActivity();
        AccountDataStore.getInstance();
        // In the logged-in branch the four logged-in-only rows get listeners, then
        // enableLogoutIfLoggedIn sets the logout row clickable when ProfileManager also reports a
        // login.
        if (AccountDataStore.isLoggedIn(activity)) {
            myProfileText.setOnClickListener(this);
            myItemText.setOnClickListener(this);
            logoutText.setOnClickListener(this);
            alarmManageText.setOnClickListener(this);
            enableLogoutIfLoggedIn();
        } else {
            // The null check is needed because the logged-out layout may lack the alarm row.
            if (alarmManageText != null) {
                alarmManageText.setOnClickListener(this);
            }
        }

        // These five rows are wired in every case.
        cameraManageText.setOnClickListener(this);
        noticeText.setOnClickListener(this);
        serviceInfoText.setOnClickListener(this);
        serviceHelpText.setOnClickListener(this);
        feedbackText.setOnClickListener(this);
    }

    /**
     * Clears the progress dialog of an export that a previous view left behind.
     */
    private void initState() {
        // A dialog that is still showing is kept, so the running export's callback can dismiss it.
        // Only a hidden one is dropped, which lets requestExportData build a new one.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog = null;
        }
    }

    private void enableLogoutIfLoggedIn() {
        if (ProfileManager.isLoggedIn()) {
            logoutText.setClickable(true);
        }
    }

    @Override
    public final void onClick(View view) {
        final int viewId = view.getId();
        // Each case matches a view id wired in onCreateView or setupClickListeners; any other id
        // falls to the empty default.
        switch (viewId) {
            case R.id.myprofile: {
                startActivity(new Intent(getActivity(), ProfileActivity.class));
                break;
            }
            case R.id.myitem: {
                Analytics.logEvent("setting_myitem");
                ItemShopNavigator.openMyItems(getActivity(), "setting_fragment");
                break;
            }
            case R.id.cameramng: {
                // The menu tags are the same strings used in SettingFragmentProvider's table.
                openSettingMenu(getActivity(), "Camera");
                break;
            }
            case R.id.alarmmng: {
                openSettingMenu(getActivity(), "AlarmManage");
                break;
            }
            case R.id.notice: {
                openNotice();
                break;
            }
            case R.id.faq: {
                openFaq();
                break;
            }
            case R.id.serviceinfo: {
                ActivityCompat.startActivity(getActivity(),
                        new Intent(getActivity(), ServiceInfoActivity.class), null);
                break;
            }
            case R.id.opensourceInfo: {
                ActivityCompat.startActivity(getActivity(),
                        new Intent(getActivity(), SettingOpenSourceInfoActivity.class), null);
                break;
            }
            case R.id.servicehelp: {
                Analytics.logEvent("setting_serviceguideon");
                // The row stays disabled until the dialog's confirm button runs
                // ViewEnableClickListener. The dialog is not cancelable, so confirming is how it
                // closes and how the row is re-enabled.
                view.setEnabled(false);
                // Resets tooltips first; the preference calls that follow return the remaining
                // guide, popup and induction flags to their first-run values.
                Tooltip.resetAll(getActivity());

                //Tooltip 과 상관없이 동작 해야하는 기능(공유유도 팝업 등) 비트마스킹 초기화
                AppPreferences.getInstance().resetShareInductionWaitingCount(getActivity(), true);
                // Called once with true and once with false, so both variants of the
                // share-induction counter are reset.
                AppPreferences.getInstance().resetShareInductionWaitingCount(getActivity(), false);
                AppPreferences.getInstance().hideRetouchInduction(getActivity());
                AppPreferences.getInstance().hideEditUploadInduction(getActivity());
                AppPreferences.getInstance().setEditWatermarkOn(getActivity(), false);
                AppPreferences.getInstance().setInstafitStraw(getActivity(), false);
                AppPreferences.getInstance().hideGalleryUploadInduction(getActivity());
                AppPreferences.getInstance().hideImageViewUploadInduction(getActivity());
                // An empty string clears the stored album ids.
                AppPreferences.getInstance().setAlbumTimelineEventAlbumIds(getActivity(), "");

                AppPreferences pref = AppPreferences.getInstance();
                pref.markRecommendGuideSeen(getActivity());
                AppPreferences.getInstance().hideLiveFilterPopup(getActivity());

                //업데이트 인트로 초기화
                AppPreferences.getInstance().setUpdateIntroVersion(getContext(), "");

                // Marks the multishot and redeye guides as not shown, so they appear again.
                AppPreferences.getInstance().setMultishotGuideShown(getContext(), false);
                AppPreferences.getInstance().setRedeyeGuideShown(getContext(), false);

                final AlertDialog.Builder b = new AlertDialog.Builder(getContext());
                b.setTitle(R.string.dialog_info).setCancelable(false).setMessage(R.string.setting_help_init)
                        .setPositiveButton(R.string.confirm, new ViewEnableClickListener(view));
                b.create().show();
                break;
            }
            case R.id.youtube_tutorial: {
                Analytics.logEvent("setting_tutorialvideo");
                startActivity(Intents.createYoutubePlaylistIntent(getActivity()));
                break;
            }
            case R.id.feedback: {
                ActivityCompat.startActivity(getActivity(), new Intent(getActivity(), FeedbackActivity.class), null);
                break;
            }
            case R.id.service_better: {
                openSettingMenu(getActivity(), "ServiceBatter");
                break;
            }
            case R.id.fb: {
                Analytics.logEvent("setting_fb_offical");
                if (Locale.getDefault().equals(Locale.CHINA)) {
                    openWeiboPage();
                } else {
                    openFacebookPage();
                }
                break;
            }

            case R.id.logout: {
                // Disabled at once so another tap cannot start a second logout; this method does
                // not re-enable it.
                logoutText.setClickable(false);
                AppPreferences.getInstance().setMyItemInitialized(CyameraApp.getInstance(), false);

                final Realm realm = ProfileManager.getRealm();
                final Profile profile = ProfileManager.queryProfile(realm);

                // A missing profile, or one with an email, logs out directly. A profile with an
                // empty email opens LoginActivity instead, and its result comes back as request
                // code 100.
                if (profile == null || !TextUtils.isEmpty(profile.getEmail())) {
                    logout(getActivity(), profile);
                } else {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 100);
                }
                // Closed in both branches, after logout or the login start has returned, since the
                // profile was read from this realm.
                realm.close();
                break;
            }
            case R.id.backUpPhotos: {
                // Export needs a login. Otherwise the login screen opens without a result
                // callback, so the row must be tapped again afterwards.
                if (ProfileManager.isLoggedIn()) {
                    requestExportData();
                } else {
                    startActivity(Intents.createLoginIntent(getContext()));
                }
                break;
            }
            default: {
            }
        }
    }

    /**
     * Package-level so ViewEnableClickListener can re-enable the help row from the dialog.
     */
    final static void setViewEnabled(View view) {
        view.setEnabled(true);
    }

    private void openNotice() {
        final Intent intent = new Intent(getActivity(), SettingNoticeActivity.class);
        // Notices and FAQ both open SettingNoticeActivity; only the noticeType extra differs, "0"
        // for notices and "1" for FAQ.
        intent.putExtra("noticeType", "0");
        startActivity(intent);
    }

    private void openFaq() {
        final Intent intent = new Intent(getActivity(), SettingNoticeActivity.class);
        intent.putExtra("noticeType", "1");
        startActivity(intent);
    }

    private void openWeiboPage() {
        final Intent intent = new Intent(getActivity(), WebviewActivity.class);
        // Both social pages open in the in-app WebviewActivity, with the page address taken from a
        // string resource and passed as the "url" extra.
        intent.putExtra("url", getActivity().getString(R.string.WEIBO_ZALREMEX_URL));
        startActivity(intent);
    }

    private void openFacebookPage() {
        final Intent intent = new Intent(getActivity(), WebviewActivity.class);
        intent.putExtra("url", getActivity().getString(R.string.FACEBOOK_ZALREMEX_URL));
        startActivity(intent);
    }

    private void openSettingMenu(Context context, String menuTag) {
        Intent intent = new Intent(context, SettingAnotherActivity.class);
        intent.putExtra("settingmenu", menuTag);
        // Passes an explicitly null Bundle under "data".
        intent.putExtra("data", (Bundle) null);
        // Started for result with request 101, so onActivityResult can forward result codes 9999
        // and 1111.
        startActivityForResult(intent, 101);
    }

    private static void logout(final Context context, final Profile profile) {
        // Caches and sessions are cleared before logout(profile) runs, so the new session starts
        // empty.
        LoginManager.clearCachesAndSessions(context);
        new LoginManager(context).logout(profile);
    }

    private void requestExportData() {
        // Reuses a kept dialog. initState drops only hidden dialogs, so a hidden one left over
        // from an earlier request is shown again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getString(R.string.com_facebook_loading));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();

        // The callback receives the current activity, which handleExportResponse reads back
        // through getReferenceActivity. If that returns null, sharing is skipped.
        ApiClient.getApi().infoExportUrl().enqueue(new ApiClient.ResponseCallback(getActivity()) {
            @Override
            public final void onSuccess(BaseResponse response) {
                handleExportResponse((ExportDataResponse) response);
            }

            private void  handleExportResponse(ExportDataResponse response) {
                // Runs the base success handling before the dialog is dismissed.
                super.onSuccess(response);
                progressDialog.dismiss();
                // Cleared so the next requestExportData builds a fresh dialog.
                progressDialog = null;

                final Activity activity = getReferenceActivity();
                if (activity != null) {
                    // The shared text is the title, export URL and content joined by blank lines,
                    // giving "title\n\nurl\n\ncontent".
                    String[] entries = {response.data.title, response.data.exportUrl, response.data.content};
                    startActivity(Intents.createShareTextIntent(activity, TextUtils.join("\n\n", entries)));
                }
            }

            @Override
            public final void onFailure(Throwable t) {
                // A failure only hides the dialog and clears the field. No message is shown here,
                // and the base onFailure is not called.
                progressDialog.dismiss();
                progressDialog = null;
            }
        });
    }
}
