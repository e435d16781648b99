package com.sollara.nextmem.auth.ui.activity.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.zalremex.sns.SnsAnnotations;
import com.weldedex.zalremex.sns.SnsBaseActivity;
import com.weldedex.xui.R;

@SnsAnnotations.TransitionAnimated
public class ForwardEmailHostActivity extends SnsBaseActivity implements View.OnClickListener {
	private String hostDomain;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final String email = getIntent().getStringExtra("com.weldedex.camera.login.extra.email");
		// If there is no "@", indexOf returns -1, so the whole string becomes the host.
		hostDomain = email.substring(email.indexOf("@") + 1);

		setContentView(R.layout.sklogin_forward_email_host);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		DisplayUtils.setupStatusBar(this);
		View forward = findViewById(R.id.forwardHost);
		forward.setOnClickListener(this);
		AppCompatTextView comment = (AppCompatTextView) findViewById(R.id.confirmComment);
		comment.setText(getString(R.string.skauth_findpwd_sentemail, email));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.forwardHost:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + hostDomain)));
			finish();
			break;
		default:
			break;
		}
	}
}
