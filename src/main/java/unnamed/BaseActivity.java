/*
 * Base activity that applies window flags and a status bar colour on creation and runs lifecycle
 * side effects. It marks the app as not in the foreground on pause and records the stop time on
 * stop. On resume it refreshes the user agent and push token when the current locale is missing
 * from the user agent.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.camera.utils.DeviceCompat;
import com.linecorp.sodacam.android.infra.push.PushBase;
import com.linecorp.sodacam.android.infra.serverapi.UserAgents;

public class BaseActivity extends AppCompatActivity {
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if(DeviceCompat.isSupported()) {
         // full screen
         this.getWindow().setFlags(1024, 1024);
      }

      int sdkVersion = Build.VERSION.SDK_INT;
      Window w = this.getWindow();
      // clear translucent status, let the window draw the system bar background
      w.clearFlags(67108864);
      w.addFlags(-2147483648);
      w.setStatusBarColor(0xFF333333);
   }

   @Override
   protected void onPause() {
      super.onPause();
      AppVisibility.setForeground(false);
   }

   @Override
   protected void onResume() {
      super.onResume();
      String userAgent = UserAgents.getUserAgent();
      // Puts the locale into the form the check searches for, so en_US becomes en-US; a null user
      // agent skips the refresh.
      String locale = SodaApplication.getAppContext().getResources().getConfiguration().locale.toString().replace("_", "-");
      boolean mismatchedLocale = userAgent != null && userAgent.indexOf(locale) == -1;
      if(mismatchedLocale) {
         // Refreshes the user agent, flags the device for re-registration and uploads the push
         // token.
         UserAgents.refreshUserAgent();
         AppConfig.getInstance().setNeedRegister(true);
         PushBase.pushManager.uploadDeviceToken();
      }
   }

   @Override
   protected void onStart() {
      super.onStart();
   }

   @Override
   protected void onStop() {
      AppInfoPreference.getInstance().setLastStopTime(Long.valueOf(System.currentTimeMillis()));
      super.onStop();
   }

   public void onHookStart() {
   }

   public void onHookEnd() {
   }
}
