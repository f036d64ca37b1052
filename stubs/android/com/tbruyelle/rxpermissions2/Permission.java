/*
 * Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2), which the registry does
 * not serve: only the members this app calls. The outcome of asking for one permission (or, when
 * combined, for several: names joined by ", ", granted only if all were granted, rationale if any
 * denied one may still be asked again).
 */
package com.tbruyelle.rxpermissions2;

public class Permission {

    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted
                + ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale + '}';
    }
}
