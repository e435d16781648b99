/*
 * Collects a feedback report and posts it, with device details, through ApiClient's cReport call.
 * The report holds a category, an optional email and the note text. Text watchers on both fields
 * keep the send button in step. It needs a non-empty note, and it also needs the agreement box
 * when an email has been typed, which is also when the agreement area is shown. Category buttons
 * use their pressed state as the selection, and updateCategoryButtons turns that into a display
 * label and a server code. On send, the form is validated, the request and analytics go out, and a
 * loading dialog shows until the callback hides it.
 */
package com.weldedex.zalremex.sns.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.FormatUtil;
import com.weldedex.camera.common.Logger2;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.zalremex.a.BaseResponse;
import com.weldedex.zalremex.network.ApiClient;
import com.weldedex.zalremex.permission.ZalremexUtils;
import com.weldedex.zalremex.sns.LoadingDialog;
import com.weldedex.zalremex.sns.SnsBaseActivity;
import com.weldedex.common.BuildConfig;
import com.weldedex.xui.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sollara.crypto.CryptoUtil;
import com.sollara.nextmem.auth.util.InputValidator;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.TimeZone;

/**
 * 설정 내에 피드백
 */
public class FeedbackActivity extends SnsBaseActivity implements TextWatcher, View.OnClickListener {
    private EditText emailInput = null;   // 이메일 입력
    private EditText noteInput = null;   // 내용 입력
    private LinearLayout agreeArea = null;   // e영역 미동의 레이아웃
    private CheckBox agreeCheckBox = null;   // e영역 체크 박스
    private Button sendButton = null;   // 전송 버튼
    private Button proposeButton = null;   // 제안 버튼
    private Button bugButton = null;   // 버그리포트 버튼

    /**
     * The display label of the chosen category; sendStatistics compares it with the suggestion
     * string.
     */
    private String category = null;

    /**
     * Created on first submit and dropped by hideProgress, so each new submit gets a fresh dialog.
     */
    private Dialog progressDialog = null;
    /**
     * The value sent as the category parameter: "suggestion", or an empty string for a bug report.
     */
    private String categoryCode = null;

    private View rootLayout = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.setting_menu_08_title);
        setContentView(R.layout.setting_feedback);

        // 빈영역 터치시 키패드 숨기도록 처리.
        rootLayout = findViewById(R.id.layout);
        // Returns false so the layout still handles the touch, for example scrolling, after the
        // keyboard is hidden.
        rootLayout.setOnTouchListener((v, event) -> {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    hideKeyboard(v);
                    break;
            }
            return false;
        });

        emailInput = (EditText) findViewById(R.id.setting_bugreport_email);

        // The activity itself watches both fields. Its onTextChanged checks the note length and
        // refreshes the send button.
        emailInput.addTextChangedListener(this);
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only email text counts as empty. Visibility changes the send rule, so
                // the button is refreshed afterwards.
                if (emailInput.getText().toString().trim().length() > 0) {
                    agreeArea.setVisibility(View.VISIBLE);
                } else {
                    agreeArea.setVisibility(View.GONE);
                }
                updateSendButton();
            }
        });

        proposeButton = (Button) findViewById(R.id.setting_bugreport_proposebt);

        proposeButton.setOnClickListener(this);
        proposeButton.setFocusable(true);
        // Suggestion starts selected. updateCategoryButtons reads setPressed(true) as that
        // selection.
        proposeButton.setPressed(true);

        bugButton = (Button) findViewById(R.id.setting_bugreport_bugbt);
        bugButton.setOnClickListener(this);
        bugButton.setFocusable(true);

        Button questionButton = (Button) findViewById(R.id.setting_bugreport_question);
        questionButton.setOnClickListener(this);
        questionButton.setFocusable(true);

        // Must run after both category buttons are found, since it reads and restyles both.
        updateCategoryButtons();

        noteInput = (EditText) findViewById(R.id.setting_bugreport_notetext);
        noteInput.addTextChangedListener(this);
        noteInput.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_MOVE:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            // Keep the parent from stealing the drag while the note field can still scroll
                            if (v.canScrollVertically(-1) || v.canScrollVertically(1)) {
                                ((ViewGroup) rootLayout).requestDisallowInterceptTouchEvent(true);
                            } else {
                                ((ViewGroup) rootLayout).requestDisallowInterceptTouchEvent(false);
                            }
                        }
                        break;
                }
                // Returning false lets the EditText process the touch itself.
                return false;
            }
        });

        TextView osInfoText = (TextView) findViewById(R.id.setting_bugreport_osinfodesc);
        osInfoText.setText("Android OS " + Build.VERSION.RELEASE);

        TextView verInfoText = (TextView) findViewById(R.id.setting_bugreport_verinfodesc);
        verInfoText.setText(BuildConfig.VERSION_NAME);

        TextView deviceInfoText = (TextView) findViewById(R.id.setting_bugreport_deviceinfodesc);
        deviceInfoText.setText(Build.MODEL);

        // Bound after the email watcher is registered; the watcher uses these only when text
        // changes.
        agreeArea = (LinearLayout) findViewById(R.id.setting_bugreport_agreearea);
        agreeCheckBox = (CheckBox) findViewById(R.id.setting_bugreport_agree);
        // Each tap on the box re-evaluates the send button.
        agreeCheckBox.setOnClickListener(this);

        sendButton = (Button) findViewById(R.id.setting_bugreport_send);
        sendButton.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyboard(noteInput);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * 내용 입력 글자 수 1500자 제한
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs for both fields. It only warns once the trimmed note reaches 1500 characters and
        // does not cut text. A note of exactly 1500 shows the warning but still passes
        // submitFeedback, which rejects only above 1500.
        if (noteInput.getText().toString().trim().length() >= 1500) {
            Toast.makeText(FeedbackActivity.this, R.string.setting_bugreport_maxlimit, Toast.LENGTH_SHORT).show();
        }
        updateSendButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.setting_bugreport_proposebt:
                // The pressed and focusable states are set by hand as the selection, then
                // updateCategoryButtons restyles both buttons. The hint follows the chosen
                // category.
                proposeButton.setPressed(true);
                proposeButton.setFocusable(true);
                bugButton.setFocusable(false);
                bugButton.setPressed(false);
                noteInput.setHint(R.string.setting_bugreport_info);
                updateCategoryButtons();
                hideKeyboard(v);
                break;

            case R.id.setting_bugreport_bugbt:
                bugButton.setPressed(true);
                bugButton.setFocusable(true);
                proposeButton.setPressed(false);
                proposeButton.setFocusable(false);
                noteInput.setHint(R.string.setting_bugreport_info_bug);
                updateCategoryButtons();
                hideKeyboard(v);
                break;

            case R.id.setting_bugreport_question:
                hideKeyboard(v);
                // Opens the question page instead of changing the category.
                DisplayUtils.showQuestionPage(this, "");
                break;

            case R.id.setting_bugreport_agree:
                updateSendButton();
                hideKeyboard(v);
                break;

            case R.id.setting_bugreport_send:
                submitFeedback(v);
                break;

            default:
                break;
        }
    }

    private void updateCategoryButtons() {

        // Two independent checks. If neither button is pressed, category and categoryCode keep
        // their earlier values.
        if (proposeButton.isPressed()) {
            proposeButton.setBackgroundResource(R.drawable.setting_bg_com_tap);
            proposeButton.setTextColor(ContextCompat.getColor(this, R.color.white));
            bugButton.setBackgroundResource(R.drawable.setting_bg_com_nor);
            bugButton.setTextColor(ContextCompat.getColor(this, R.color.selector_sns_bt_textwhite));
            category = getString(R.string.setting_bugreport_propose);
            categoryCode = "suggestion";
        }

        if (bugButton.isPressed()) {
            bugButton.setBackgroundResource(R.drawable.setting_bg_com_tap);
            bugButton.setTextColor(ContextCompat.getColor(this, R.color.white));
            proposeButton.setBackgroundResource(R.drawable.setting_bg_com_nor);
            proposeButton.setTextColor(ContextCompat.getColor(this, R.color.selector_sns_bt_textwhite));
            category = getString(R.string.setting_bugreport_bug);
            categoryCode = "";
        }
    }

    // 전송 버튼 활성화 업데이트
    private void updateSendButton() {
        // For example, with an email typed, a note of "abc" and the box unchecked, send is
        // disabled. Clearing the email hides the area and enables send.
        if (agreeArea.getVisibility() == View.VISIBLE) {
            sendButton.setEnabled(noteInput.getText().length() > 0 && agreeCheckBox.isChecked() ? true : false);
        } else {
            sendButton.setEnabled(noteInput.getText().length() > 0 ? true : false);
        }
    }

    // 키보드 제어
    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the passed view's window token; any view in this window works.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    // 피드백 폼 전송
    private void submitFeedback(View v) {
        // The note is trimmed before checking, so whitespace-only input counts as empty, and the
        // limit applies to the trimmed length. The email is checked only when something was typed.
        String content = noteInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, R.string.setting_bugreport_fail_empty, Toast.LENGTH_SHORT).show();
        } else if (content.trim().length() > 1500) {
            Toast.makeText(this, R.string.setting_bugreport_maxlimit, Toast.LENGTH_SHORT).show();
        } else if (emailInput.getText().length() > 0 && !InputValidator.isValidEmail(emailInput.getText().toString())) {
            // 이메일 항목 유효성 검사
            Toast.makeText(this, R.string.setting_bugreport_emailvalidate, Toast.LENGTH_SHORT).show();
        } else {
            // The request is queued before the loading dialog is shown; the callback hides it
            // again.
            sendReport();
            sendStatistics();
            hideKeyboard(v);
            showProgress();
        }
    }

    // 프로그레스 보여줌
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        // Cancelable, so back can close the dialog; the callback still runs when the response
        // arrives.
        progressDialog.setCancelable(true);
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    // 프로그레스 숨김
    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();
            // Nulling forces a new dialog on the next submit.
            progressDialog = null;
        }
    }

    private static String buildEncryptedDateKey() {
        // A timestamp to the second is encoded as UTF-8 and passed to CryptoUtil.encrypt. If
        // encoding fails, the result is null and only its presence is logged.
        String now = FormatUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        String encypted = null;
        try {
            encypted = CryptoUtil.encrypt(now.getBytes("UTF-8"), "", "");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }
        Logger2.d("FeedbackActivity", "encryptedkey" + (encypted != null ? " created" : " null"));
        return encypted;
    }

    // 피드백 API 전송
    private void sendReport() {
        ApiClient.QueryParamsBuilder builder = new ApiClient.QueryParamsBuilder();
        builder.put("category", categoryCode);
        // The email parameter is sent only when one was entered.
        if (!TextUtils.isEmpty(emailInput.getText())) {
            builder.put("email", emailInput.getText().toString());
        }
        builder.put("", Build.VERSION.RELEASE);
        builder.put("", BuildConfig.VERSION_NAME);
        builder.put("device", Build.MODEL);
        builder.put("content", noteInput.getText().toString());
        // Whole hours of the default zone's standard offset, without daylight saving: 32,400,000
        // ms / 3,600,000 = 9. Integer division truncates a +5:30 zone to 5.
        builder.put("gmt", (TimeZone.getDefault().getRawOffset() / (1000 * 60 * 60)));  // 예)대한민국 : 9
        builder.put("", ZalremexUtils.getUniqueId(this, true));
        builder.put("", buildEncryptedDateKey());

        // call api
        ApiClient.getApi().cReport(builder.params).enqueue(new ApiClient.ResponseCallback<BaseResponse>(this, rootLayout) {
            @Override
            public final void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                hideProgress();
                Toast.makeText(FeedbackActivity.this, FeedbackActivity.this.getString(R.string.setting_bugreport_succeed), Toast.LENGTH_SHORT).show();
                // On success, the user gets a toast and the screen closes.
                FeedbackActivity.this.finish();
            }

            @Override
            public final void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                hideProgress();
                // On failure, the form stays filled in and scrolls back to the top.
                scrollToTop();
            }
        });
    }

    // 통계
    private void sendStatistics() {
        if (emailInput.getText().length() > 0) {
            Analytics.logEvent("setting_feedback_email");
        }
        // The category is compared by display label, so any label other than the suggestion one is
        // logged as a bug report.
        if (category.equals(getString(R.string.setting_bugreport_propose))) {
            Analytics.logEvent("setting_feedback_category_suggest");
        } else {
            Analytics.logEvent("setting_feedback_category_bugreport");
        }
        Analytics.logEvent("setting_feedback_send");
        Logger2.d("FeedbackActivity", "sendStatFeedback: true");
    }

    /**
     * R.id.layout is the same view as rootLayout, cast here to ScrollView.
     */
    private void scrollToTop() {
        ((ScrollView) findViewById(R.id.layout)).scrollTo(0, 0);
    }
}
