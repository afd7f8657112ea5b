/*
 * Builds a dialog in the dialog style from the dialog_custom layout. The Builder collects the
 * title, the message and the two button texts with their DialogInterface listeners through chained
 * setters. create sets the layout, fills the texts, wires each button and returns the dialog
 * without showing it, so the caller still calls show.
 */
package com.stx.chinasight.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.stx.chinasight.R;

/**
 * A modal dialog with a title, a message and two buttons. A button calls its listener with the
 * dialog and BUTTON_POSITIVE / BUTTON_NEGATIVE; the listener dismisses the dialog.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.dialog);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /**
         * Values not set on the Builder stay null and are passed to setText as they are.
         */
        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            dialog.setContentView(R.layout.dialog_custom);
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
            ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
            // The setters can be called in any order before create. Changes made to the Builder
            // after create do not reach a dialog already built.
            button(dialog, R.id.dialog_positive, positiveText, positiveListener, BUTTON_POSITIVE);
            button(dialog, R.id.dialog_negative, negativeText, negativeListener, BUTTON_NEGATIVE);
            return dialog;
        }

        /**
         * Binds one button: its text, plus a click handler that passes the dialog and which to the
         * listener. With a null listener the button still shows, but a tap does nothing and the
         * dialog stays open.
         */
        private void button(final CustomDialog dialog, int id, String text,
                            final DialogInterface.OnClickListener listener, final int which) {
            TextView button = (TextView) dialog.findViewById(id);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
        }
    }
}
