/*
 * Builds an upgrade prompt dialog from a title, a message, two optional click listeners and a flag
 * that hides the cancel area. Builder collects these values, and create() inflates the layout and
 * applies them once. The listeners are wrapped in UpgradeConfirmListener and
 * UpgradeCancelListener, which call them with the dialog and the matching button constant. Values
 * changed after create() do not affect a dialog already built.
 */
package com.ralbemex.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huishuakapa6.credit.R;

public class UpgradeDialog extends Dialog {

    public UpgradeDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private CharSequence title;
        private CharSequence message;
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;
        /**
         * When true, create() hides the whole cancelview and never attaches the negative listener.
         */
        private boolean cancelHidden = false;

        public Builder(Context context) {
            this.context = context;
        }


        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }


        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        /**
         * Returns void, so it cannot be chained like the other setters and must be called before
         * create().
         */
        public void setCancelHidden(boolean b) {
            cancelHidden = b;
        }

        public UpgradeDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final UpgradeDialog dialog = new UpgradeDialog(context, R.style.upgradedialog);
            // Unlike the buttons, a touch outside the dialog cancels it without calling either
            // listener.
            dialog.setCanceledOnTouchOutside(true);
            View layout = inflater.inflate(R.layout.dialog_upgrade, null);

            // A null or empty title hides the title view instead of showing a blank line.
            if (TextUtils.isEmpty(title)) {
                layout.findViewById(R.id.title).setVisibility(View.GONE);
            } else {
                ((TextView) layout.findViewById(R.id.title)).setText(title);
            }
            // set the confirm button
            ImageView confirmButton = (ImageView) layout.findViewById(R.id.confirm);
            TextView cancelButton = (TextView) layout.findViewById(R.id.cancel);
            // Without a positive listener, the confirm image gets no click handler, so tapping it
            // does nothing.
            if (positiveListener != null) {
                confirmButton.setOnClickListener(new UpgradeConfirmListener(this, dialog));
            }

            // Hiding cancelview also skips attaching the negative listener.
            if (cancelHidden) {
                layout.findViewById(R.id.cancelview).setVisibility(View.GONE);
            } else {
                // set the cancel button
                if (negativeListener != null) {
                    cancelButton.setOnClickListener(new UpgradeCancelListener(this, dialog));
                }
            }

            // set the content message
            ((TextView) layout.findViewById(R.id.content)).setText(message);
            // The layout is attached only after every view is configured, and the dialog is
            // returned unshown.
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
