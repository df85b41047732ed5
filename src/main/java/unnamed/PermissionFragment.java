/*
 * Fragment that turns permission results into Rx events: each permission name maps to a
 * PublishSubject that receives one PermissionResult and then completes. Subjects are registered
 * with putRequest and looked up with hasRequest or getRequest, and onRequestPermissionsResult
 * emits to each matching subject and removes it.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.subjects.PublishSubject;

public class PermissionFragment extends Fragment {
    /**
     * Keyed by permission name, so a second putRequest for the same name replaces the earlier
     * subject and returns it.
     */
    private Map<String, PublishSubject<PermissionResult>> permissionRequests = new HashMap<>();

    private boolean requestPending;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps this object, and with it the pending subjects, across
        // configuration changes such as rotation.
        setRetainInstance(true);
    }

    @TargetApi(Build.VERSION_CODES.M) @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for any other request code are ignored, so requests answered here must use this
        // code.
        if (requestCode != 0x002A) return;

        // Every rationale flag is read before any subscriber is notified.
        boolean[] shouldShowRationale = new boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            shouldShowRationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
        }
        for (int i = 0; i < permissions.length; i++) {
            String log = "onRequestPermissionsResult  " + permissions[i];
            PublishSubject<PermissionResult> subject = permissionRequests.get(permissions[i]);
            // If a permission in the batch has no registered subject, processing stops here and
            // later permissions in the same batch get no result.
            if (subject == null) {
                Log.e("RxPermissions", "RxPermissions.onRequestPermissionsResult invoked but didn't find the corresponding permission request.");
                return;
            }
             // Removing the entry before emitting means a later request for the same permission
             // needs a new subject.
             permissionRequests.remove(permissions[i]);
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;

            subject.onNext(new PermissionResult(permissions[i], granted, shouldShowRationale[i]));
            subject.onComplete();
        }
    }

    void checkPending(String permission){
        boolean pending = requestPending;
    }

    public boolean hasRequest(String permission) {
        return permissionRequests.containsKey(permission);
    }

    public PublishSubject<PermissionResult> getRequest(String permission) {
        return permissionRequests.get(permission);
    }

    public PublishSubject<PermissionResult> putRequest(String permission, PublishSubject<PermissionResult> p) {
        return permissionRequests.put(permission, p);
    }
}
