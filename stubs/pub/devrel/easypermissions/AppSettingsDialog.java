/*
 * Stand-in for the easypermissions library (the registry serves only its androidx build; this app uses the support
 * library): a dialog that explains the missing permissions and opens the app's system settings.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

public class AppSettingsDialog {

    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private final Object host;
    private final Context context;
    private final String title;
    private final String rationale;
    private final String positive;
    private final String negative;

    private AppSettingsDialog(Builder b) {
        host = b.host;
        context = b.context;
        title = b.title;
        rationale = b.rationale;
        positive = b.positive;
        negative = b.negative;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(rationale)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        if (host instanceof Fragment) {
                            ((Fragment) host).startActivityForResult(intent, DEFAULT_SETTINGS_REQ_CODE);
                        } else {
                            ((Activity) host).startActivityForResult(intent, DEFAULT_SETTINGS_REQ_CODE);
                        }
                    }
                })
                .setNegativeButton(negative, null)
                .show();
    }

    public static class Builder {
        private final Object host;
        private final Context context;
        /**
         * Title and rationale stay null unless set, so the dialog shows neither, and the buttons
         * read fixed English words; the library falls back to its own localized texts.
         */
        private String title;
        private String rationale;
        private String positive = "OK";
        private String negative = "Cancel";

        public Builder(Activity activity) {
            host = activity;
            context = activity;
        }

        public Builder(Fragment fragment) {
            host = fragment;
            context = fragment.getContext();
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setPositiveButton(String text) {
            positive = text;
            return this;
        }

        public Builder setNegativeButton(String text) {
            negative = text;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
