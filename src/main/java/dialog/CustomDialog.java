/*
 * A builder collects a message and the texts and listeners for two buttons, then create inflates
 * the dialog and wires both buttons through bind. A button whose text was never set is hidden. A
 * button with a listener calls it with the dialog and its BUTTON_ constant and leaves the dialog
 * open. A button without a listener just dismisses the dialog.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrerel.store205.R;

/**
 * A message with a negative and a positive button.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        // The theme comes from the app's CustomDialog style.
        super(context, R.style.CustomDialog);
    }

    public static class DialogBuilder {
        private final Context context;
        private String message;
        private String positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public DialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // The content view must be set first, or the findViewById calls below find nothing.
            dialog.setContentView(R.layout.custom_dialog_layout);
            ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
            // which is the standard DialogInterface constant, so listeners can tell the two
            // buttons apart.
            bind(dialog, (Button) dialog.findViewById(R.id.dialog_positive), positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bind(dialog, (Button) dialog.findViewById(R.id.dialog_negative), negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        private void bind(final CustomDialog dialog, Button button, String text, final DialogInterface.OnClickListener listener, final int which) {
            // A null text hides the button; an empty string still shows a blank button.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The dialog is not dismissed here; a listener that wants it closed calls
                        // dismiss itself.
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
