/*
 * Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2), which the registry does
 * not serve. A headless support Fragment that asks the system for permissions through its Activity
 * and turns onRequestPermissionsResult into Permission emissions, one subject per permission.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;

public class RxPermissionsFragment extends Fragment {

    private static final int REQUEST_CODE = 42;

    /** Permissions asked for and not answered yet. */
    private final Map<String, Subject<Permission>> pending = new HashMap<>();

    public RxPermissionsFragment() {
        setRetainInstance(true);
    }

    /** The subject for a permission already being asked for, or null. */
    Subject<Permission> pendingSubject(String permission) {
        return pending.get(permission);
    }

    /** Registers a subject per permission and asks for them all in one system request. */
    Map<String, Subject<Permission>> request(String[] permissions) {
        Map<String, Subject<Permission>> subjects = new HashMap<>();
        for (String p : permissions) {
            Subject<Permission> s = ReplaySubject.create();
            pending.put(p, s);
            subjects.put(p, s);
        }
        requestPermissions(permissions, REQUEST_CODE);
        return subjects;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            Subject<Permission> s = pending.remove(permissions[i]);
            if (s == null) {
                continue;
            }
            boolean granted = i < grantResults.length
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            boolean rationale = !granted && getActivity() != null
                    && shouldShowRequestPermissionRationale(permissions[i]);
            s.onNext(new Permission(permissions[i], granted, rationale));
            s.onComplete();
        }
        if (permissions.length == 0) {
            // The request was interrupted: every open one counts as denied.
            for (Map.Entry<String, Subject<Permission>> e : pending.entrySet()) {
                boolean rationale = getActivity() != null && shouldShowRequestPermissionRationale(e.getKey());
                e.getValue().onNext(new Permission(e.getKey(), false, rationale));
                e.getValue().onComplete();
            }
            pending.clear();
        }
    }
}
