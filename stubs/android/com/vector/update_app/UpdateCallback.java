/*
 * Stand-in for the update-app library (com.vector.update_app), which the registry does not
 * serve: only the members this app calls. The steps of UpdateAppManager.checkNewApp.
 */
package com.vector.update_app;

public abstract class UpdateCallback {

    /** Turns the server's answer into a bean. */
    public abstract UpdateAppBean parseJson(String json);

    /** A newer version exists: by default shows the upgrade dialog. */
    public void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showDialog(updateApp);
    }

    /** No newer version, or the check failed (error says why). */
    public void noNewApp(String error) {
    }

    /** Before the request is sent. */
    public void onBefore() {
    }

    /** After the answer (or the error) arrived. */
    public void onAfter() {
    }
}
