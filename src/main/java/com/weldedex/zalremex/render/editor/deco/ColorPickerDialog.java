/*
 * An AlertDialog for picking a color, made of a ColorPickerView, panels for the old and new
 * colors, and a hex text field. Changes in the picker arrive in onColorPicked, which updates the
 * new-color panel and rewrites the hex text. A hex entry confirmed with Done is parsed and pushed
 * back into the picker. The Apply button, or a tap on the new-color panel, reports the new panel's
 * color to colorListener if one is set. A tap on either panel dismisses the dialog. The old and
 * new colors are saved and restored with the dialog's instance state.
 */
package com.weldedex.zalremex.render.editor.deco;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldedex.xui.R;

import java.util.Locale;

public final class ColorPickerDialog extends AlertDialog implements View.OnClickListener, ColorPickerView.OnColorChangedListener {
   /**
    * Set by the caller. When it is null, applying only closes the dialog.
    */
   ColorPickListener colorListener;
   private ColorPickerView colorPicker;
   private ColorPickerPanelView newColorPanel;
   private ColorPickerPanelView oldColorPanel;
   private EditText hexInput;
   /**
    * The field's default text colors, kept so they can be restored after a red error color.
    */
   private ColorStateList hexTextColors;
   private boolean hexFollowsPicker = true;

   public ColorPickerDialog(Context context, int initialColor) {
      super(context);
      this.getWindow().setFormat(1);
      this.setupViews(context, initialColor);
   }

   private void setupViews(Context context, int initialColor) {
      // -2 is the negative (Cancel) button and -1 the positive (Apply) button.
      this.setButton(-2, context.getResources().getString(R.string.edit_button_cancel), new DialogInterface.OnClickListener() {
         @Override
         public final void onClick(DialogInterface dialog, int which) {
            ColorPickerDialog.this.dismiss();
         }
      });
      this.setButton(-1, context.getResources().getString(R.string.edit_button_apply), new DialogInterface.OnClickListener() {
         @Override
         public final void onClick(DialogInterface dialog, int which) {
            if(ColorPickerDialog.this.colorListener != null) {
               ColorPickerDialog.this.colorListener.onColorPicked(ColorPickerDialog.this.newColorPanel.getColor());
            }

         }
      });
      View view = ((LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_color_picker, null);
      this.setView(view);
      this.colorPicker = (ColorPickerView)view.findViewById(R.id.color_picker_view);
      this.oldColorPanel = (ColorPickerPanelView)view.findViewById(R.id.old_color_panel);
      this.newColorPanel = (ColorPickerPanelView)view.findViewById(R.id.new_color_panel);
      this.hexInput = (EditText)view.findViewById(R.id.hex_val);
      this.hexInput.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
      this.hexTextColors = this.hexInput.getTextColors();
      this.hexInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
         @Override
         public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
            boolean handled = false;
            // Only the Done action is handled. For other actions the method returns false, so the
            // default editor handling still runs.
            if(actionId == EditorInfo.IME_ACTION_DONE) {
               InputMethodManager inputManager = (InputMethodManager)textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
               inputManager.hideSoftInputFromWindow(textView.getWindowToken(), 0);
               String text = ColorPickerDialog.this.hexInput.getText().toString();
               boolean invalid = true;

               if(text.length() > 5 || text.length() < 10) {
                  try {
                     // The text may omit the leading '#'. For example, "ff8800" becomes "#ff8800".
                     // Text that Color.parseColor rejects throws IllegalArgumentException and
                     // leaves invalid set.
                     int color = ColorPickerDialog.parseColor(text);
                     ColorPickerDialog.this.colorPicker.setColor(color, true);
                     ColorPickerDialog.this.hexInput.setTextColor(ColorPickerDialog.this.hexTextColors);
                     invalid = false;
                  } catch (IllegalArgumentException e) {
                     invalid = true;
                  }
               }

               // Text that does not parse is shown in red. A valid entry
               // restores the original text colors.
               if(invalid) {
                  ColorPickerDialog.this.hexInput.setTextColor(Color.RED);
               }

               handled = true;
            }

            return handled;
         }
      });
      ((LinearLayout)this.oldColorPanel.getParent()).setPadding(Math.round(this.colorPicker.getDrawingOffset()), 0, Math.round(this.colorPicker.getDrawingOffset()), 0);
      this.oldColorPanel.setOnClickListener(this);
      this.newColorPanel.setOnClickListener(this);
      this.colorPicker.setOnColorChangedListener(this);
      // The old panel keeps the starting color for comparison, and the picker starts from the same
      // color.
      this.oldColorPanel.setColor(initialColor);
      this.colorPicker.setColor(initialColor, true);
   }

   @Override
   public final void onColorPicked(int color) {
      this.newColorPanel.setColor(color);
      if(this.hexFollowsPicker) {
         this.updateHexText(color);
      }

   }

   private void updateHexText(int color) {
      // The hex text is upper-cased and reset to the default text colors, which also clears a red
      // error color.
      this.hexInput.setText(toHexString(color).toUpperCase(Locale.getDefault()));
      this.hexInput.setTextColor(this.hexTextColors);
   }

   @Override
   public final void onClick(View view) {
      // Only the new-color panel reports a color. A tap on the old-color panel just dismisses.
      if(view.getId() == R.id.new_color_panel && this.colorListener != null) {
         this.colorListener.onColorPicked(this.newColorPanel.getColor());
      }

      this.dismiss();
   }

   @Override
   public final Bundle onSaveInstanceState() {
      Bundle state = super.onSaveInstanceState();
      // Stored under "old_color" and "new_color". On restore, the new color is set on the picker
      // rather than directly on the panel.
      state.putInt("old_color", this.oldColorPanel.getColor());
      state.putInt("new_color", this.newColorPanel.getColor());
      return state;
   }

   @Override
   public final void onRestoreInstanceState(Bundle state) {
      super.onRestoreInstanceState(state);
      this.oldColorPanel.setColor(state.getInt("old_color"));
      this.colorPicker.setColor(state.getInt("new_color"), true);
   }

   /**
    * Writes only the RGB channels; alpha is dropped. Each channel is zero-padded to two lowercase
    * hex digits, so 0xFF0A0B0C becomes "#0a0b0c".
    */
   private static String toHexString(int color) {
      String red = Integer.toHexString(Color.red(color));
      String green = Integer.toHexString(Color.green(color));
      String blue = Integer.toHexString(Color.blue(color));
      if(red.length() == 1) {
         red = "0" + red;
      }

      if(green.length() == 1) {
         green = "0" + green;
      }

      if(blue.length() == 1) {
         blue = "0" + blue;
      }

      return "#" + red + green + blue;
   }

   /**
    * Accepts text with or without a leading '#' and passes any parse failure on as
    * IllegalArgumentException.
    */
   public static int parseColor(String text) throws IllegalArgumentException {
      if(!text.startsWith("#")) {
         text = "#" + text;
      }

      return Color.parseColor(text);
   }

   public interface ColorPickListener {
      void onColorPicked(int color);
   }
}
