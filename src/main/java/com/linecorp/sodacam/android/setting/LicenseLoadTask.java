/*
 * Supplies the work for a background task that reads the open source license text from the app
 * assets and shows it on the license activity. executeExceptionSafely picks the asset file by
 * region, reads all of it into the activity's licenseTitle field and reports whether any text came
 * out. onResult then copies that field into licenseTextView on success. The two steps share data
 * only through those activity fields.
 */
package com.linecorp.sodacam.android.setting;

import java.io.IOException;
import java.io.InputStream;

import unnamed.AppConfig2;
import com.linecorp.sodacam.android.utils.StringUtils;
import com.linecorp.sodacam.android.utils.concurrent.TaskCallback;

class LicenseLoadTask implements TaskCallback {
    /**
     * The activity supplies the assets, receives the text in licenseTitle and owns the view it is
     * shown in.
     */
    final SettingOpenSourceLicenseActivity activity;

    LicenseLoadTask(SettingOpenSourceLicenseActivity settingOpenSourceLicenseActivity) {
        this.activity = settingOpenSourceLicenseActivity;
    }

    @Override
    public boolean executeExceptionSafely() throws Exception {
        InputStream open = null;
        try {
            // Region ordinal 0 reads the China license file, ordinal 1 the default one
            int ordinal = AppConfig2.region.ordinal();
            // Any ordinal other than 0 or 1 leaves open null, so the available() call below throws
            // NullPointerException, which the Throwable handler rethrows after its null check.
            if (ordinal != 0) {
                if (ordinal == 1) {
                    open = this.activity.getAssets().open("License_SNOW_SODA_Android.txt");
                }
            } else {
                open = this.activity.getAssets().open("License_SNOW_SODA_Android_For.China.txt");
            }
            // The buffer is sized by available() and filled by one read; the bytes are decoded
            // with the platform default charset.
            byte[] bArr = new byte[open.available()];
            open.read(bArr);
            open.close();
            this.activity.licenseTitle = new String(bArr);
            try {
                open.close();
            } catch (IOException e) {
                return false;
            }
            // An empty asset yields false, so onResult leaves the text view as it was.
            return StringUtils.isNotEmpty(this.activity.licenseTitle);
        } catch (IOException e2) {
            // A read failure is logged and turned into a false result instead of propagating.
            SettingOpenSourceLicenseActivity.LOG.warn("IOException readLicenseFile : license_ycon_android.txt");
            if (open != null) {
                try {
                    open.close();
                } catch (IOException e3) {
                    return false;
                }
            }
            return false;
        } catch (Throwable th) {
            if (open != null) {
                try {
                    open.close();
                } catch (IOException e4) {
                    return false;
                }
            }
            throw th;
        }
    }

    @Override
    public void onResult(boolean z, Exception exception) {
        // Only a true result replaces the view text; the exception argument is not examined.
        if (z) {
            this.activity.licenseTextView.setText(this.activity.licenseTitle);
        }
    }
}
