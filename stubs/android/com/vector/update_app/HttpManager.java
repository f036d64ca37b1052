/*
 * Stand-in for the update-app library (com.vector.update_app), which the registry does not
 * serve: only the members this app calls. The network layer the app supplies to UpdateAppManager.
 */
package com.vector.update_app;

import java.io.File;
import java.util.Map;

public interface HttpManager {
    void asyncGet(String url, Map<String, String> params, Callback callBack);

    void asyncPost(String url, Map<String, String> params, Callback callBack);

    /** Downloads url into the file fileName under the folder path. */
    void download(String url, String path, String fileName, FileCallback callback);

    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }

    interface FileCallback {
        /** progress is the fraction done (0..1), total the size in bytes. */
        void onProgress(float progress, long total);

        void onError(String error);

        void onResponse(File file);

        void onBefore();
    }
}
