package app.module.main.util.permission;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Asks for runtime permissions and reports the answers as Observables: request() gives one Boolean (all
 * granted), requestEach() one PermissionResult per permission and then completes.
 */
public class PermissionRequester {

    private static final String TAG = "app.module.main.util.permission.PermissionRequester";

    private final FragmentActivity activity;

    public PermissionRequester(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).toList().map(results -> {
            for (PermissionResult r : results) {
                if (!r.granted) return false;
            }
            return true;
        }).toObservable();
    }

    public Observable<PermissionResult> requestEach(final String... permissions) {
        return Observable.<PermissionResult>create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED) {
                    emitter.onNext(new PermissionResult(p, true));
                } else {
                    missing.add(p);
                }
            }
            if (missing.isEmpty()) {
                emitter.onComplete();
                return;
            }
            RequestFragment fragment = new RequestFragment();
            fragment.permissions = missing.toArray(new String[0]);
            fragment.emitter = emitter;
            activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /** headless fragment that asks for the permissions and emits the answers */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        ObservableEmitter<PermissionResult> emitter;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                removeSelf();
                return;
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
            if (emitter != null && !emitter.isDisposed()) {
                for (int i = 0; i < perms.length; i++) {
                    boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    emitter.onNext(new PermissionResult(perms[i], granted));
                }
                emitter.onComplete();
            }
            removeSelf();
        }

        @SuppressWarnings("deprecation")
        private void removeSelf() {
            FragmentManager fm = getFragmentManager();
            if (fm != null) fm.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
