// Stand-in for android.support.v7.app.AlertDialog (Android support library v7 appcompat).
// Its Builder hands on to the framework android.app.AlertDialog.Builder, so no AppCompat theme is needed.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {

    public static class Builder {
        private final android.app.AlertDialog.Builder mBuilder;

        public Builder(Context context) {
            mBuilder = new android.app.AlertDialog.Builder(context);
        }

        public Builder setTitle(CharSequence title) {
            mBuilder.setTitle(title);
            return this;
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            mBuilder.setItems(items, listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mBuilder.setNegativeButton(text, listener);
            return this;
        }

        /**
         * The library's create returns its own AppCompat AlertDialog, but this one returns the
         * framework android.app.AlertDialog.
         */
        public android.app.AlertDialog create() {
            return mBuilder.create();
        }
    }
}
