/*
 * Checks runtime permissions and builds a dialog about a permission. requestPermission maps the
 * permission name to a code and picks an explanation text when explaining is true, or an enable-it
 * text otherwise. It passes that text to showRationaleDialog. The button of the explaining dialog
 * runs the caller's runnable; the button of the other dialog opens this app's system settings
 * page. Below API level 23, hasPermission reports granted and no dialog is built.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.linecorp.sodacam.android.utils.ActionDialog;
import com.snowcorp.sodacn.android.R;

import javax.annotation.Nullable;

public class PermissionHelper {
   @TargetApi(23)
   public static boolean hasPermission(Context context, String permission) {
      if(Build.VERSION.SDK_INT >= 23) {
         // 0 is PackageManager.PERMISSION_GRANTED. Below API 23, permissions are granted at
         // install time, so true is returned.
         return context.checkSelfPermission(permission) == 0;
      } else {
         return true;
      }
   }

   public static void openAppSettings(final Activity activity) {
      Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
      intent.setData(Uri.parse("package:" + activity.getPackageName()));
      // The activity later receives 416 as the request code in onActivityResult.
      activity.startActivityForResult(intent, 416);
   }

   private static void showRationaleDialog(Activity activity, @Nullable String message, int okResource, Runnable okRunnable) {
      if(Build.VERSION.SDK_INT < 23) {
         return;
      }

      if(message == null) {
         return;
      }

      // The dialog is made non-cancelable with a single positive button wired to okRunnable, and
      // create() is the builder's last step here.
      ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder(activity);
      builder.setMessage(message);
      builder.setPositiveButton(okResource, new RunnableClickListener(okRunnable));
      builder.setCancelable(false);
      builder.create();
   }

   public static void requestPermission(Activity activity, String permission, boolean explaining, Runnable runnable) {
      String message = null;
      int code = -1;
      // Camera and phone state share the camera texts (codes 0 and 1). Any permission not listed
      // keeps -1 and matches no branch below. message then stays null, so no dialog is built and
      // the runnable never runs.
      switch(permission) {
      case "android.permission.CAMERA":
         code = 0;
         break;
      case "android.permission.ACCESS_FINE_LOCATION":
         code = 3;
         break;
      case "android.permission.WRITE_EXTERNAL_STORAGE":
         code = 2;
         break;
      case "android.permission.RECORD_AUDIO":
         code = 4;
         break;
      case "android.permission.READ_PHONE_STATE":
         code = 1;
         break;
      }

      if(explaining) {
         if(code != 0 && code != 1) {
            if(code == 2) {
               message = activity.getString(R.string.alert_permission_album_text);
            } else if(code == 3) {
               message = activity.getString(R.string.alert_permission_location_text);
            } else if(code == 4) {
               message = activity.getString(R.string.alert_permission_microphone_text);
            }
         } else {
            message = activity.getString(R.string.alert_permission_camera_text);
         }
      } else if(code != 0 && code != 1) {
         if(code == 2) {
            message = activity.getString(R.string.common_alert_enablephoto);
         } else if(code == 3) {
            message = activity.getString(R.string.common_alert_enablelocation);
         } else if(code == 4) {
            message = activity.getString(R.string.common_alert_enablemicrophone);
         }
      } else {
         message = activity.getString(R.string.common_alert_enablecamera);
      }

      if(explaining) {
         showRationaleDialog(activity, message, R.string.common_ok, runnable);
         return;
      }

      // Without explaining, the button opens the settings page and runnable is not used.
      showRationaleDialog(activity, message, R.string.camera_more_setting, () -> {
         openAppSettings(activity);
      });
   }
}
