/*
 * Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2), which the registry does
 * not serve: only the members this app calls. Checks each permission with
 * ContextCompat.checkSelfPermission; those not granted are asked for through the Activity by a
 * headless support Fragment (RxPermissionsFragment), and the answers are emitted as Permission
 * values. Subscribe on the main thread.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.subjects.Subject;

public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** One Permission per name, in the order given. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(new Callable<ObservableSource<Permission>>() {
            @Override
            public ObservableSource<Permission> call() {
                return ask(permissions);
            }
        });
    }

    /** A single Permission for all the names together. */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        // An empty list gives an empty Observable in this stub, unlike RxPermissions, which throws
        // IllegalArgumentException when asked for no permissions.
        if (permissions.length == 0) {
            return Observable.empty();
        }
        return requestEach(permissions).buffer(permissions.length)
                .map(new Function<List<Permission>, Permission>() {
                    @Override
                    public Permission apply(List<Permission> list) {
                        StringBuilder names = new StringBuilder();
                        boolean allGranted = true;
                        boolean rationale = false;
                        for (Permission p : list) {
                            if (names.length() > 0) {
                                names.append(", ");
                            }
                            names.append(p.name);
                            allGranted &= p.granted;
                            rationale |= !p.granted && p.shouldShowRequestPermissionRationale;
                        }
                        return new Permission(names.toString(), allGranted, rationale);
                    }
                });
    }

    private Observable<Permission> ask(String[] permissions) {
        // requestEach with no names likewise completes empty here, where RxPermissions throws
        // IllegalArgumentException.
        if (permissions.length == 0) {
            return Observable.empty();
        }
        List<Observable<Permission>> results = new ArrayList<>();
        List<String> toAsk = new ArrayList<>();
        RxPermissionsFragment fragment = null;
        Observable<Permission>[] slots = newSlots(permissions.length);
        for (int i = 0; i < permissions.length; i++) {
            String p = permissions[i];
            // Only checkSelfPermission decides here: RxPermissions also reports a permission
            // revoked by policy as denied without rationale and does not ask for it, a check this
            // stub leaves out.
            if (ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED) {
                slots[i] = Observable.just(new Permission(p, true, false));
                continue;
            }
            if (fragment == null) {
                fragment = fragment();
            }
            Subject<Permission> open = fragment.pendingSubject(p);
            if (open != null) {
                slots[i] = open;
            } else if (!toAsk.contains(p)) {
                toAsk.add(p);
            }
        }
        if (!toAsk.isEmpty()) {
            Map<String, Subject<Permission>> asked = fragment.request(toAsk.toArray(new String[0]));
            for (int i = 0; i < permissions.length; i++) {
                if (slots[i] == null) {
                    slots[i] = asked.get(permissions[i]);
                }
            }
        }
        for (Observable<Permission> slot : slots) {
            results.add(slot);
        }
        return Observable.concat(results);
    }

    @SuppressWarnings("unchecked")
    private static Observable<Permission>[] newSlots(int n) {
        return (Observable<Permission>[]) new Observable[n];
    }

    private RxPermissionsFragment fragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }
}
