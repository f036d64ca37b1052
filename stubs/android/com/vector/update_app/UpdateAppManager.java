/*
 * Stand-in for the update-app library (com.vector.update_app), which the registry does not
 * serve: only the members this app calls. checkNewApp asks the update URL through the app's
 * HttpManager; a newer version is offered in an AlertDialog whose "升级" button downloads the APK
 * through HttpManager.download into the target path and then opens the installer.
 */
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Checks for an update through the app's HttpManager, offers a newer version in a plain
 * AlertDialog and downloads it with a ProgressDialog held by the activity, then opens the
 * installer. The real library instead shows its own styled update dialog fragment and runs the
 * download in a background service with a notification.
 */
public class UpdateAppManager {
    private final Activity activity;
    private final HttpManager httpManager;
    private final String updateUrl;
    private final boolean post;
    private final Map<String, String> params;
    private final String targetPath;
    private AlertDialog dialog;
    private File downloadedFile;

    private UpdateAppManager(Builder builder) {
        this.activity = builder.activity;
        this.httpManager = builder.httpManager;
        this.updateUrl = builder.updateUrl;
        this.post = builder.post;
        this.params = builder.params == null ? new HashMap<String, String>() : builder.params;
        this.targetPath = builder.targetPath != null ? builder.targetPath
                : (activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir())
                .getAbsolutePath();
    }

    /** Asks the server; then calls callback.hasNewApp (update "Yes") or callback.noNewApp. */
    public void checkNewApp(final UpdateCallback callback) {
        callback.onBefore();
        HttpManager.Callback answer = new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                callback.onAfter();
                UpdateAppBean bean;
                try {
                    bean = callback.parseJson(result);
                } catch (RuntimeException e) {
                    callback.noNewApp(String.valueOf(e.getMessage()));
                    return;
                }
                if (bean != null && bean.isUpdate()) {
                    callback.hasNewApp(bean, UpdateAppManager.this);
                } else {
                    callback.noNewApp("没有新版本");
                }
            }

            @Override
            public void onError(String error) {
                callback.onAfter();
                callback.noNewApp(error);
            }
        };
        if (post) {
            httpManager.asyncPost(updateUrl, params, answer);
        } else {
            httpManager.asyncGet(updateUrl, params, answer);
        }
    }

    /** Shows the upgrade dialog for the bean; "升级" starts the download. */
    public void showDialog(final UpdateAppBean bean) {
        if (activity.isFinishing()) {
            return;
        }
        String version = bean.getNewVersion() == null ? "" : bean.getNewVersion();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("是否升级到" + version + "版本？")
                .setMessage(bean.getUpdateLog() == null ? "" : bean.getUpdateLog())
                .setCancelable(!bean.isConstraint())
                .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        download(bean);
                    }
                });
        if (!bean.isConstraint()) {
            builder.setNegativeButton("取消", null);
        }
        dialog = builder.show();
    }

    /** The upgrade dialog last shown, or null. */
    public AlertDialog getDialog() {
        return dialog;
    }

    /** The APK downloaded by the last finished download, or null. */
    public File getDownloadedFile() {
        return downloadedFile;
    }

    /** Downloads the bean's APK into the target path, showing the progress. */
    public void download(UpdateAppBean bean) {
        String url = bean.getApkFileUrl() == null ? "" : bean.getApkFileUrl();
        String fileName = Uri.parse(url).getLastPathSegment();
        if (fileName == null || fileName.length() == 0) {
            fileName = "update.apk";
        } else if (!fileName.endsWith(".apk")) {
            fileName = fileName + ".apk";
        }
        final ProgressDialog progress = new ProgressDialog(activity);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setMax(100);
        progress.setTitle("正在下载");
        progress.setCancelable(!bean.isConstraint());
        httpManager.download(url, targetPath, fileName, new HttpManager.FileCallback() {
            @Override
            public void onBefore() {
                if (!activity.isFinishing()) {
                    progress.show();
                }
            }

            @Override
            public void onProgress(float fraction, long total) {
                progress.setProgress(Math.round(fraction * 100));
            }

            @Override
            public void onError(String error) {
                progress.dismiss();
                Toast.makeText(activity, "下载失败：" + error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(File file) {
                progress.dismiss();
                downloadedFile = file;
                install(file);
            }
        });
    }

    /** Opens the system installer for the APK. */
    private void install(File apk) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", apk);
            } catch (RuntimeException e) {
                uri = Uri.fromFile(apk);
            }
        } else {
            uri = Uri.fromFile(apk);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            Toast.makeText(activity, "无法打开安装程序", Toast.LENGTH_SHORT).show();
        }
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private boolean post;
        private Map<String, String> params;
        private String targetPath;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setPost(boolean post) {
            this.post = post;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setTargetPath(String targetPath) {
            this.targetPath = targetPath;
            return this;
        }

        /** Needs the activity, the HttpManager and the update URL. */
        public UpdateAppManager build() {
            if (activity == null || httpManager == null || updateUrl == null) {
                throw new IllegalStateException("activity, httpManager and updateUrl must be set");
            }
            return new UpdateAppManager(this);
        }
    }
}
