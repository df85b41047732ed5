package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Asks for runtime permissions through a headless PermissionFragment added to the activity, and
 * hands the answers back as Observables. Must be used on the main thread.
 */
public class PermissionRequester {
    static final String TAG = "PermissionRequester";
    /**
     * The only request code PermissionFragment answers.
     */
    static final int REQUEST_CODE = 0x002A;

    private final Activity activity;
    private final PermissionFragment fragment;

    /**
     * Reuses the fragment an earlier requester added to the same activity, so pending requests
     * are shared.
     */
    public PermissionRequester(Activity activity) {
        this.activity = activity;
        FragmentManager fragmentManager = activity.getFragmentManager();
        PermissionFragment found = (PermissionFragment) fragmentManager.findFragmentByTag(TAG);
        if (found == null) {
            found = new PermissionFragment();
            fragmentManager.beginTransaction().add(found, TAG).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        this.fragment = found;
    }

    /**
     * Below API 23 permissions are granted at install.
     */
    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < 23 || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Emits one result for the permission, then completes.
     */
    public Observable<PermissionResult> request(String permission) {
        return requestEach(new String[]{permission}).get(0);
    }

    /**
     * Emits once, after every permission is answered: true only when all of them are granted.
     */
    public Observable<Boolean> request(String... permissions) {
        return Observable.merge(requestEach(permissions))
                .buffer(permissions.length)
                .map(results -> {
                    for (PermissionResult result : results) {
                        if (!result.granted) {
                            return false;
                        }
                    }
                    return true;
                });
    }

    /**
     * Granted permissions answer at once. The others share one system dialog; a permission that
     * is already waiting for an answer is not asked again but joins the pending request.
     */
    private List<Observable<PermissionResult>> requestEach(String[] permissions) {
        List<Observable<PermissionResult>> results = new ArrayList<>();
        List<String> toAsk = new ArrayList<>();
        for (String permission : permissions) {
            if (isGranted(permission)) {
                results.add(Observable.just(new PermissionResult(permission, true, false)));
                continue;
            }
            PublishSubject<PermissionResult> subject = fragment.getRequest(permission);
            if (subject == null) {
                subject = PublishSubject.create();
                fragment.putRequest(permission, subject);
                toAsk.add(permission);
            }
            results.add(subject);
        }
        if (!toAsk.isEmpty()) {
            fragment.requestPermissions(toAsk.toArray(new String[0]), REQUEST_CODE);
        }
        return results;
    }
}
