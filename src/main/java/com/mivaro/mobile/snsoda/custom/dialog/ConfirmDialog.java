/*
 * The builder writes texts, colors, the icon and flags into one Bundle under "c_" keys, and copies
 * the three listeners into fields of the new dialog. onCreateDialog reads those keys back into an
 * AlertDialog.Builder and wraps each listener in a button handler. Button colors and backgrounds
 * are applied in an OnShowListener, once the buttons can be fetched from the shown dialog; a
 * button that was never set up comes back null and is skipped.
 */
package com.mivaro.mobile.snsoda.custom.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;

/**
 * A message dialog with up to two buttons (negative, positive) and an optional close action.
 * The texts live in the arguments; the listeners are handed over by the builder.
 */
public class ConfirmDialog extends BaseDialog {

    /**
     * Set only by build; these are not in the arguments Bundle.
     */
    private View.OnClickListener negativeListener;
    private View.OnClickListener positiveListener;
    private View.OnClickListener closeListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A missing or empty title leaves the dialog without a title row.
        CharSequence title = arguments.getCharSequence("c_title");
        if (!TextUtils.isEmpty(title)) {
            // An unset color key reads as 0, which colored treats as "keep the theme color".
            builder.setTitle(colored(title, arguments.getInt("c_title_color")));
        }
        if (arguments.getInt("c_icon") != 0) {
            builder.setIcon(arguments.getInt("c_icon"));
        }
        // The message is always set, even when the builder never gave one.
        builder.setMessage(colored(arguments.getCharSequence("c_message"), arguments.getInt("c_message_color")));
        CharSequence negative = arguments.getCharSequence("c_negative_text");
        // The button exists only when its text is non-empty; a listener given with empty text is
        // never called.
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (negativeListener != null) {
                        negativeListener.onClick(getView());
                    }
                }
            });
        }
        CharSequence positive = arguments.getCharSequence("c_positive_text");
        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (positiveListener != null) {
                        positiveListener.onClick(getView());
                    }
                }
            });
        }
        // The close button appears only for exactly VISIBLE. GONE is the default, and INVISIBLE
        // also leaves it out. Its text is the platform's cancel string.
        if (arguments.getInt("c_close_visibility", View.GONE) == View.VISIBLE) {
            builder.setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (closeListener != null) {
                        closeListener.onClick(getView());
                    }
                }
            });
        }
        // Cancelable unless the builder set it to false; set on the fragment, which controls back
        // and outside taps.
        setCancelable(arguments.getBoolean("cancelable", true));
        final AlertDialog dialog = builder.create();
        final Bundle styles = arguments;
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // Only the negative and positive buttons are styled; the close button keeps the
                // theme.
                styleButton(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), styles, "c_negative");
                styleButton(dialog.getButton(DialogInterface.BUTTON_POSITIVE), styles, "c_positive");
            }
        });
        return dialog;
    }

    /** The text in color; 0 keeps the theme's color. */
    private static CharSequence colored(CharSequence text, int color) {
        // Empty or null text is returned as it came, as is any text when the color is 0.
        if (color == 0 || TextUtils.isEmpty(text)) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        // The span covers the whole text.
        span.setSpan(new ForegroundColorSpan(color), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** A button's own color wins over the common button color; a background given replaces the theme's. */
    private static void styleButton(Button button, Bundle styles, String key) {
        if (button == null) {
            return;
        }
        // The button's own key wins whenever it is present. For example, the four-argument setter
        // with color 0 stores 0, so the common button color is not used and the text keeps the
        // theme color.
        int color = styles.getInt(key + "_color", styles.getInt("c_button_color"));
        if (color != 0) {
            button.setTextColor(color);
        }
        // An absent key reads as NO_ID. A 0 given through the four-argument setter is not NO_ID,
        // so setBackgroundResource(0) runs and clears the button's background.
        int background = styles.getInt(key + "_background", View.NO_ID);
        if (background != View.NO_ID) {
            button.setBackgroundResource(background);
        }
    }

    @Override
    public String getDialogName() {
        // Also the fragment tag, through BaseDialog.getDialogTag.
        return "ConfirmDialog";
    }

    public static class ConfirmDialogBuilder {

        private final Bundle arguments = new Bundle();
        private View.OnClickListener negativeListener;
        private View.OnClickListener positiveListener;
        private View.OnClickListener closeListener;

        public ConfirmDialogBuilder setTitle(CharSequence title) {
            arguments.putCharSequence("c_title", title);
            return this;
        }

        public ConfirmDialogBuilder setMessage(CharSequence message) {
            arguments.putCharSequence("c_message", message);
            return this;
        }

        public ConfirmDialogBuilder setNegativeButton(CharSequence text, View.OnClickListener listener) {
            arguments.putCharSequence("c_negative_text", text);
            negativeListener = listener;
            return this;
        }

        public ConfirmDialogBuilder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            arguments.putCharSequence("c_positive_text", text);
            positiveListener = listener;
            return this;
        }

        /**
         * Stores the style keys, then hands the text and listener to the two-argument setter.
         */
        public ConfirmDialogBuilder setNegativeButton(CharSequence text, int color, int background, View.OnClickListener listener) {
            arguments.putInt("c_negative_color", color);
            arguments.putInt("c_negative_background", background);
            return setNegativeButton(text, listener);
        }

        public ConfirmDialogBuilder setPositiveButton(CharSequence text, int color, int background, View.OnClickListener listener) {
            arguments.putInt("c_positive_color", color);
            arguments.putInt("c_positive_background", background);
            return setPositiveButton(text, listener);
        }

        /** The title's icon; 0 for none. */
        public ConfirmDialogBuilder setIconRes(int iconRes) {
            arguments.putInt("c_icon", iconRes);
            return this;
        }

        public ConfirmDialogBuilder setTitleColor(int color) {
            arguments.putInt("c_title_color", color);
            return this;
        }

        public ConfirmDialogBuilder setMessageColor(int color) {
            arguments.putInt("c_message_color", color);
            return this;
        }

        /** Text color of both buttons unless a button has its own. */
        public ConfirmDialogBuilder setButtonColor(int color) {
            arguments.putInt("c_button_color", color);
            return this;
        }

        public ConfirmDialogBuilder setCancelable(boolean cancelable) {
            arguments.putBoolean("cancelable", cancelable);
            return this;
        }

        /**
         * Unlike the other setters, this returns nothing, so it ends a chain.
         */
        public void setCloseVisibility(int visibility) {
            arguments.putInt("c_close_visibility", visibility);
        }

        public void setCloseListener(View.OnClickListener listener) {
            closeListener = listener;
        }

        /**
         * The listeners are copied now, so setting a listener after build does not reach this
         * dialog.
         */
        public ConfirmDialog build() {
            ConfirmDialog dialog = new ConfirmDialog();
            dialog.setArguments(arguments);
            dialog.negativeListener = negativeListener;
            dialog.positiveListener = positiveListener;
            dialog.closeListener = closeListener;
            return dialog;
        }
    }
}
