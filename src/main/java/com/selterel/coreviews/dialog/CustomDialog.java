/*
 * A builder collects a title, button texts and listeners, a cancelable flag and an optional view,
 * and create() turns them into a new CustomDialog with the coreviews_MsDialog style. The view is
 * either the custom view or an inflated layout. create() finds the title and button views by id,
 * fills the ones whose text was given and hides those that were not. All setters must run before
 * create(), because it reads the fields only at that moment.
 */
package com.selterel.coreviews.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tga.coreviews.R;

public class CustomDialog extends Dialog {
    /**
     * The theme resource is passed straight to Dialog; the builder always supplies
     * R.style.coreviews_MsDialog.
     */
    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Fields stay null, 0 or false until set, and each create() call builds a fresh dialog from
     * their current values.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String positiveText;
        private String negativeText;
        /**
         * customView replaces the whole dialog layout, while contentView only replaces the
         * children of the content container, and only when no message is set.
         */
        private View customView;
        private View contentView;
        private DialogInterface.OnClickListener positiveListener, negativeListener;
        private int positiveTextColor, negativeTextColor;
        /**
         * 0 means the default layout R.layout.coreviews_dialog_my_layout.
         */
        private int layoutId;
        /**
         * Defaults to false, so the dialog cannot be cancelled with back or an outside touch
         * unless this is set.
         */
        private boolean cancelable;
        private CharSequence message;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Unlike the other setters it returns nothing, so it has to be called as its own statement
         * rather than in a chain.
         */
        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        /**
         * The listener receives the dialog and BUTTON_POSITIVE; the click handler only forwards to
         * it, so dismissing the dialog is up to the listener.
         */
        public Builder setPositiveButton(String positiveText, OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeText, OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        /**
         * A custom view wins over layoutId; inflating with a null root drops the layout's own root
         * params, and create() supplies MATCH_PARENT by WRAP_CONTENT instead.
         */
        private View createContentView() {
            if (customView != null) {
                return customView;
            } else {
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
                return layoutInflater.inflate(layoutId == 0 ? R.layout.coreviews_dialog_my_layout : layoutId, null);
            }
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context, R.style.coreviews_MsDialog);
            dialog.setCancelable(cancelable);
            final View view = createContentView();
            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The title view may be absent from a custom layout, hence the null check; a null
            // title hides it with GONE so it takes no space.
            TextView titleView = ((TextView) view.findViewById(R.id.title));
            if (titleView != null) {
                if (title != null) {
                    titleView.setText(title);
                } else {
                    titleView.setVisibility(View.GONE);
                }
            }
            if (positiveText != null) {
                // Unlike the title, this view is used without a null check, so any layout used
                // with positive text must contain confirmButton.
                Button confirmButton = ((Button) view.findViewById(R.id.confirmButton));
                confirmButton.setText(positiveText);
                if (positiveTextColor != 0) {
                    confirmButton.setTextColor(positiveTextColor);
                }
                if (positiveListener != null) {
                    // Wrapping the listener lets it receive the dialog itself rather than the
                    // clicked button view.
                    view.findViewById(R.id.confirmButton).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                // With no positive text, the whole confirmLaytout container is hidden if the
                // layout has one, not just the button.
                View confirmButton = view.findViewById(R.id.confirmLaytout);
                if (confirmButton != null) {
                    confirmButton.setVisibility(View.GONE);
                }
            }
            if (negativeText != null) {
                Button cancelButton = ((Button) view.findViewById(R.id.cancelButton));
                cancelButton.setText(negativeText);
                if (negativeTextColor != 0) {
                    cancelButton.setTextColor(negativeTextColor);
                }
                if (negativeListener != null) {
                    view.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                View cancelButton = view.findViewById(R.id.cancelLaytout);
                if (cancelButton != null) {
                    cancelButton.setVisibility(View.GONE);
                }
            }
            // When neither button has text, the button bar llContent and the line divider are
            // hidden as well.
            if (negativeText == null && positiveText == null) {
                View llContent = view.findViewById(R.id.llContent);
                View line = view.findViewById(R.id.line);
                if (llContent != null) {
                    llContent.setVisibility(View.GONE);
                }
                if (line != null) {
                    line.setVisibility(View.GONE);
                }
            }
            // A message takes precedence, and contentView is only inserted into content when
            // message is null.
            if (message != null) {
                ((TextView) view.findViewById(R.id.message)).setText(message);
            } else {
                if (contentView != null) {
                    ((LinearLayout) view.findViewById(R.id.content)).removeAllViews();
                    ((LinearLayout) view.findViewById(R.id.content)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
            dialog.setContentView(view);
            // The dialog is returned without being shown; the caller must call show().
            return dialog;
        }
    }
}
