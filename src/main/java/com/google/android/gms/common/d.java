/*
 * Wraps an already built Dialog in a support DialogFragment so a FragmentManager can show it, and
 * forwards cancellation to an optional listener kept with it. Instances are meant to come from
 * b(), which sets the dialog before show is called.
 */
package com.google.android.gms.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public final class d extends DialogFragment
{
    private Dialog lV = null;
    private DialogInterface.OnCancelListener dnw = null;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // lV stays null only for an instance not built through b(); then showsDialog is cleared before null
        // is returned.
        if (this.lV == null)
        {
            setShowsDialog(false);
        }
        return this.lV;
    }

    public static d b(final Dialog dialog, final DialogInterface.OnCancelListener cancelListener)
    {
        final d errorDialogFragment = new d();
        final Dialog checkNotNull = com.google.android.gms.common.internal.c.k(dialog, "Cannot display null dialog");
        // Listeners already on the dialog are cleared, so a cancel reaches the caller only through
        // this fragment's onCancel and dnw.
        checkNotNull.setOnCancelListener(null);
        checkNotNull.setOnDismissListener(null);
        errorDialogFragment.lV = checkNotNull;
        if (cancelListener != null)
        {
            errorDialogFragment.dnw = cancelListener;
        }
        return errorDialogFragment;
    }

    @Override
    public final void show(final FragmentManager manager, final String s)
    {
        super.show(manager, s);
    }

    @Override
    public final void onCancel(final DialogInterface dialogInterface)
    {
        // When b() got a null listener, dnw stays null and a cancel is ignored.
        if (this.dnw != null)
        {
            this.dnw.onCancel(dialogInterface);
        }
    }
}
