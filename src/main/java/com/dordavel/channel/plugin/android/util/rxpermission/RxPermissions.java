/*
 * Requests Android runtime permissions and answers with a one-value Boolean Observable. When all
 * are already granted, the answer is immediate. Otherwise a headless RequestFragment is found or
 * added to the activity and asks the system. Its result callback then pushes the answer into the
 * subject that request handed back.
 */
package com.dordavel.channel.plugin.android.util.rxpermission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dordavel.rx.Observable;
import com.dordavel.rx.subjects.PublishSubject;

/**
 * Runtime permission requests as an Observable: true once every asked permission is granted.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            // Every permission must be granted, and an empty list leaves this true.
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            return Observable.just(true);
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // commitNow attaches the fragment at once, which requestPermissions needs.
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
        }
        PublishSubject<Boolean> result = PublishSubject.create();
        // The subject is replaced on each request, so the fragment answers the latest caller.
        fragment.result = result;
        fragment.requestPermissions(permissions, 42);
        return result;
    }

    /**
     * Headless fragment that receives the system's answer.
     */
    public static class RequestFragment extends Fragment {
        PublishSubject<Boolean> result;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // An empty result, as when the request was interrupted, counts as denied.
            boolean granted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                granted &= grantResult == PackageManager.PERMISSION_GRANTED;
            }
            if (result != null) {
                result.onNext(granted);
                // Completes after one value, so each request answers once.
                result.onCompleted();
            }
        }
    }
}
