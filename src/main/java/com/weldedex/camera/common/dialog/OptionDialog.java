/*
 * Collects title, description and rows through setters; show then builds a fresh AlertDialog from
 * them on each call. Row labels and values are parallel arrays, and the listener field is read
 * when a row is chosen, not when show runs.
 */
package com.weldedex.camera.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A list of options of which one is chosen. The listener gets the value of the chosen row, or -999
 * when the dialog is cancelled without a choice.
 */
public final class OptionDialog {

    public interface OptionSelectListener {
        void onSelected(int value);
    }

    public OptionSelectListener onSelectListener = null;
    /** The row shown as chosen when the dialog opens; -1 for none. */
    public int selectedIndex = -1;

    private final Context context;
    private int titleId = 0;
    private int descriptionId = 0;
    private CharSequence[] options = null;
    private Integer[] values = null;

    public OptionDialog(Context context) {
        this.context = context;
    }

    public void setDialogTitle(int titleId) {
        this.titleId = titleId;
    }

    public void setDescription(int descriptionId) {
        this.descriptionId = descriptionId;
    }

    /**
     * values[i] is what the listener gets for options[i], so values must be at least as long as
     * options.
     */
    public void setOptions(CharSequence[] options, Integer[] values) {
        this.options = options;
        this.values = values;
    }

    public void show() {
        // Example: title and description both set give "Title\nDescription"; only a description
        // makes it the whole title.
        CharSequence title = titleId != 0 ? context.getString(titleId) : null;
        if (descriptionId != 0) {
            title = (title == null ? "" : title + "\n") + context.getString(descriptionId);
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(options, selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissed before the callback, so one tap chooses and closes; dismissing
                        // does not fire the cancel listener, so -999 is not also sent.
                        dialog.dismiss();
                        if (onSelectListener != null) {
                            onSelectListener.onSelected(values[which]);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (onSelectListener != null) {
                            onSelectListener.onSelected(-999);
                        }
                    }
                })
                .show();
    }
}
