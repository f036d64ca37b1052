/*
 * Stand-in for okhttputils (com.zhy.http.okhttp), which the registry does not serve: only the
 * members this app calls. Saves the response body as destFileDir/destFileName, reporting the
 * progress through inProgress on the main thread, and hands over the file.
 */
package com.zhy.http.okhttp.callback;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

public abstract class FileCallBack extends Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        final long total = response.body().contentLength();
        InputStream in = response.body().byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                final float fraction = total > 0 ? done * 1f / total : 0f;
                int percent = (int) (fraction * 100);
                // Progress is posted only when the whole percent changes, where okhttputils posts
                // it after every read; with an unknown length the fraction stays 0, so only the
                // first read is reported.
                if (percent == lastPercent) {
                    continue;
                }
                lastPercent = percent;
                OkHttpUtils.getInstance().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(fraction, total, id);
                    }
                });
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        return file;
    }
}
