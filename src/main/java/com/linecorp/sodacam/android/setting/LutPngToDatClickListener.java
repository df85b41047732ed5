/*
 * Debug click handler that, for every .png file in the filter folder of external storage, calls
 * LutLoader.png2reverse with a target path ending in .dat. Each click starts a new SafeAsyncTaskEx
 * whose callback does the file work in executeExceptionSafely and shows a completed or failed
 * toast in onResult.
 */
package com.linecorp.sodacam.android.setting;

import android.os.Environment;
import android.view.View;

import com.linecorp.sodacam.android.filter.engine.oasis.utils.LutLoader;
import com.linecorp.sodacam.android.utils.ToastUtils;
import com.linecorp.sodacam.android.utils.concurrent.SafeAsyncTaskEx;
import com.linecorp.sodacam.android.utils.concurrent.TaskCallback;
import com.snowcorp.sodacn.android.R;

import java.io.File;

class LutPngToDatClickListener implements View.OnClickListener {
    LutPngToDatClickListener(SettingDebugActivity settingDebugActivity) {
    }

    @Override
    public void onClick(View view) {
        new SafeAsyncTaskEx(new TaskCallback() {
            @Override
            public boolean executeExceptionSafely() throws Exception, Error {
                // listFiles returns null when the folder does not exist, so the loop throws in
                // that case.
                for (File file : new File(Environment.getExternalStorageDirectory().getPath() + "/filter").listFiles()) {
                    String absolutePath = file.getAbsolutePath();
                    if (absolutePath.endsWith(".png")) {
                        // replace swaps every occurrence of .png in the full path, e.g.
                        // /sdcard/filter/a.png becomes /sdcard/filter/a.dat.
                        LutLoader.png2reverse(file, absolutePath.replace(".png", ".dat"));
                    }
                }
                // The result is always false; onResult ignores it and chooses its toast only by
                // the exception.
                return false;
            }

            @Override
            public void onResult(boolean z, Exception exception) {
                // The toast reports failure when an exception was raised.
                if (exception != null) {
                    ToastUtils.showToast("failed", R.drawable.detail_btn_close);
                    return;
                }
                ToastUtils.showToast("completed", R.drawable.detail_btn_close);
            }
        }).execute();
    }
}
