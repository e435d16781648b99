/*
 * Checks and requests Android runtime permissions, treating every API level below 23 as already
 * granted. requestPermissions splits missing permissions into those it asks the system for and
 * those needing a rationale. It then returns true, launches the system request, or passes the
 * rationale ones to showPermissionDeniedDialog. That dialog lists the affected permission groups
 * and either opens this app's settings screen or calls back an Activity implementing
 * PermissionRetryListener. All methods are static and share no state.
 */
package com.weldedex.zalremex.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;

import com.weldedex.xui.R;

import java.util.ArrayList;

public final class PermissionUtils
{
	/**
	 * An Activity implements this to receive the same permission list when the user presses the
	 * close button of the denied dialog.
	 */
	public interface PermissionRetryListener
	{
		void onRetry(String... permission);
	}

	/**
	 * Returns true only when nothing is missing. Example: A granted, B denied with rationale, C
	 * denied without. The denied list holds B and C and the request list holds C, so only C is
	 * requested and false is returned with no dialog. Without C, the request list is empty and the
	 * dialog for B is shown instead.
	 */
	public static boolean requestPermissions(final Activity activity, final boolean isShowDeniedDialog, final String... permission)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			return true;

		final ArrayList<String> requestPermissions = new ArrayList<>(permission.length);
		final ArrayList<String> deniedPermissions = new ArrayList<>(permission.length);
		boolean showRationale = false;
		for (String p : permission)
		{
			if (android.support.v4.app.ActivityCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED)
			{
				final boolean shouldShowRequestPermissionRationale = android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
				showRationale |= shouldShowRequestPermissionRationale;
				deniedPermissions.add(p);
				if (!shouldShowRequestPermissionRationale)
					requestPermissions.add(p);
			}
		}

		if (requestPermissions.isEmpty() && !showRationale)
			return true;

		if (requestPermissions.isEmpty() && showRationale)
		{
			if (isShowDeniedDialog)
			{
				final String[] dpa = deniedPermissions.toArray(new String[deniedPermissions.size()]);
				// Posted to the UI thread so the dialog can be shown even when this method runs on
				// another thread.
				activity.runOnUiThread(() -> PermissionUtils.showPermissionDeniedDialog(activity, dpa));
			}
		}
		else
		{
			android.support.v4.app.ActivityCompat.requestPermissions(activity, requestPermissions.toArray(new String[requestPermissions.size()]), 0);
		}
		return false;
	}

	/**
	 * checkPermissions and hasPermissions run the same test, one on an Activity and one on any
	 * Context. Each stops at the first missing permission and returns true for an empty list.
	 */
	public static boolean checkPermissions(final Activity activity, final String... permission)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			return true;

		for (String p : permission)
		{
			if (android.support.v4.app.ActivityCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED)
				return false;
		}
		return true;
	}

	public static boolean hasPermissions(final Context context, final String... permission)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			return true;

		for (String p : permission)
		{
			if (android.support.v4.app.ActivityCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED)
				return false;
		}
		return true;
	}

	private static void openAppSettings(final Activity activity)
	{
		// Request code 9000 identifies the return from the settings screen in the Activity's
		// onActivityResult.
		activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName())), 9000);
	}

	public static void showPermissionDeniedDialog(final Activity activity, final String... permission)
	{
		// Skips null or empty lists and finishing Activities, since a dialog should not be
		// attached to a window that is going away.
		if (permission == null || permission.length == 0 || activity.isFinishing())
			return;

		final DialogInterface.OnClickListener listener = (dialog, which) ->
		{
			switch (which)
			{
				case DialogInterface.BUTTON_POSITIVE:
					openAppSettings(activity);
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					if (activity instanceof PermissionRetryListener)
					{
						((PermissionRetryListener) activity).onRetry(permission);
					}
					dialog.dismiss();
					break;
			}
		};

		final PackageManager pkManager = activity.getPackageManager();
		final ArrayList<String> label = new ArrayList<>(permission.length);
		String secondaryGroup;
		// Maps each permission to its group's label and keeps each label once, so two permissions
		// of one group add a single line. A name the PackageManager cannot resolve is logged and
		// adds nothing.
		for (String p : permission)
		{
			try
			{
				secondaryGroup = activity.getString(pkManager.getPermissionGroupInfo(pkManager.getPermissionInfo(p, 0).group, 0).labelRes);
				if (!label.contains(secondaryGroup))
					label.add(secondaryGroup);
			}
			catch (PackageManager.NameNotFoundException e)
			{
				com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
			}
		}

		// Builds lines such as "- Camera\n- Microphone" styled over their full length; with no
		// labels the text is just "- ".
		SpannableString secondaryLabel = new SpannableString("- " + TextUtils.join("\n- ", label));
		secondaryLabel.setSpan(new TextAppearanceSpan(activity, R.style.PermissionTextAppearance_Red), 0, secondaryLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		final SpannableStringBuilder description = new SpannableStringBuilder(activity.getString(R.string.permission_popup_content));
		description.append("\n\n").append(secondaryLabel);

		final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity, R.style.AppTheme_AlertDialog_Light);
		builder.setTitle(R.string.permission_popup_title);
		builder.setMessage(description);
		builder.setPositiveButton(R.string.permission_popup_button_settings, listener);
		builder.setNegativeButton(R.string.popup_button_close, listener);
		builder.create().show();
	}
}
