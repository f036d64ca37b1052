/*
 * Stand-in for ShareSDK (cn.sharesdk), which the registry does not serve: only the members this
 * app calls. A share target. Both WeChat platforms share through the WeChat client: the client is
 * valid only when its package is installed (it is not on this host), and share() hands the content
 * to it with an ACTION_SEND intent, or reports onError when it cannot.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.util.HashMap;

public class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_MUSIC = 5;
    public static final int SHARE_VIDEO = 6;
    public static final int SHARE_APPS = 7;
    public static final int SHARE_FILE = 8;
    public static final int SHARE_EMOJI = 9;
    public static final int SHARE_WXMINIPROGRAM = 11;

    /** The action reported to PlatformActionListener for a share. */
    public static final int ACTION_SHARE = 9;

    /** Package of the WeChat client that both WeChat platforms share through. */
    static final String WECHAT_PACKAGE = "com.tencent.mm";

    private final String name;
    private PlatformActionListener platformActionListener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformActionListener getPlatformActionListener() {
        return platformActionListener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.platformActionListener = listener;
    }

    /** True when the WeChat client is installed on the device. */
    public boolean isClientValid() {
        Context context = ShareSDK.getContext();
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Sends the content to the client; the listener gets onComplete or onError. */
    public void share(ShareParams params) {
        PlatformActionListener listener = platformActionListener;
        Context context = ShareSDK.getContext();
        if (context == null || !isClientValid()) {
            if (listener != null) {
                listener.onError(this, ACTION_SHARE, new Throwable("WechatClientNotExistException"));
            }
            return;
        }
        // This stub hands the content to the WeChat client as a plain ACTION_SEND intent, whereas
        // ShareSDK's WeChat platforms pass it through the WeChat open SDK.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(WECHAT_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String text = params.getText();
        if (params.getUrl() != null && params.getUrl().length() > 0) {
            text = (text == null ? "" : text + "\n") + params.getUrl();
        }
        if (params.getTitle() != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
        }
        String file = params.getShareType() == SHARE_FILE ? params.getFilePath() : params.getImagePath();
        if (file != null && file.length() > 0 && new File(file).exists()) {
            intent.setType(params.getShareType() == SHARE_FILE ? "*/*" : "image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(file)));
            if (text != null) {
                intent.putExtra(Intent.EXTRA_TEXT, text);
            }
        } else {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text == null ? "" : text);
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onError(this, ACTION_SHARE, e);
            }
            return;
        }
        if (listener != null) {
            HashMap<String, Object> result = new HashMap<String, Object>();
            result.put("shareType", params.getShareType());
            listener.onComplete(this, ACTION_SHARE, result);
        }
    }

    /** The content of one share. */
    public static class ShareParams {
        private String text;
        private String title;
        private String url;
        private String imagePath;
        private String imageUrl;
        private Bitmap imageData;
        private String[] imageArray;
        private String musicUrl;
        private String filePath;
        private int shareType;

        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getImagePath() { return imagePath; }
        public void setImagePath(String imagePath) { this.imagePath = imagePath; }
        public String getImageUrl() { return imageUrl; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public Bitmap getImageData() { return imageData; }
        public void setImageData(Bitmap imageData) { this.imageData = imageData; }
        public String[] getImageArray() { return imageArray; }
        public void setImageArray(String[] imageArray) { this.imageArray = imageArray; }
        public String getMusicUrl() { return musicUrl; }
        public void setMusicUrl(String musicUrl) { this.musicUrl = musicUrl; }
        public String getFilePath() { return filePath; }
        public void setFilePath(String filePath) { this.filePath = filePath; }
        public int getShareType() { return shareType; }
        public void setShareType(int shareType) { this.shareType = shareType; }
    }
}
