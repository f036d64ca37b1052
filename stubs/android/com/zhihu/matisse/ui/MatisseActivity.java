/*
 * Stand-in for Matisse (com.zhihu.matisse), which the registry does not serve: only the members
 * this app calls. The picker screen, built in code: it lists the files of the chosen types found
 * in the device's pictures folder (newest first). With maxSelectable 1 a tap returns that file;
 * otherwise taps mark up to maxSelectable files and "确定" returns them. "拍照" (when capture is
 * on) takes a photo through the FileProvider of the CaptureStrategy and returns it. The result
 * carries the Uris and paths that Matisse.obtainResult / obtainPathResult read.
 */
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MatisseActivity extends Activity {
    private static final int REQUEST_CAPTURE = 24;
    private static final int MAX_DEPTH = 3;

    private final SelectionSpec spec = SelectionSpec.getInstance();
    private final List<File> files = new ArrayList<File>();
    private final List<File> picked = new ArrayList<File>();
    private ListView listView;
    private Button confirm;
    private File captureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyTheme();
        super.onCreate(savedInstanceState);
        setRequestedOrientation(spec.orientation);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextSize(18);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (spec.capture && spec.captureStrategy != null) {
            Button camera = new Button(this);
            camera.setText("拍照");
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    capture();
                }
            });
            bar.addView(camera);
        }
        confirm = new Button(this);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnFiles(picked);
            }
        });
        confirm.setVisibility(spec.maxSelectable > 1 ? View.VISIBLE : View.GONE);
        bar.addView(confirm);
        root.addView(bar);

        listView = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText("没有图片");
        empty.setGravity(Gravity.CENTER);
        root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        listView.setEmptyView(empty);
        setContentView(root);

        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 0);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        listView.setAdapter(new FileAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onFileTapped(files.get(position));
            }
        });
        updateConfirm();
    }

    /** Applies the theme asked for, when the app has that style. */
    private void applyTheme() {
        // Matisse calls setTheme with its themeId every time, defaulting to its own style; here
        // the reset value 0, or an id that is not a style, keeps the activity's own theme.
        if (spec.themeId == 0) {
            return;
        }
        try {
            if ("style".equals(getResources().getResourceTypeName(spec.themeId))) {
                setTheme(spec.themeId);
            }
        } catch (Resources.NotFoundException e) {
            // no such style: keep the activity's own theme
        }
    }

    private void collect(File dir, int depth) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            if (f.isDirectory()) {
                // Matisse finds media through MediaStore across the device; this stub walks the
                // public Pictures folder itself, at most three folder levels down, and skips
                // folders whose names start with a dot.
                if (depth < MAX_DEPTH && !f.getName().startsWith(".")) {
                    collect(f, depth + 1);
                }
            } else if (accepted(f)) {
                files.add(f);
            }
        }
    }

    private boolean accepted(File f) {
        if (spec.mimeTypes == null) {
            return true;
        }
        for (MimeType type : spec.mimeTypes) {
            if (type.matches(f.getName())) {
                return true;
            }
        }
        return false;
    }

    private void onFileTapped(File file) {
        if (spec.maxSelectable <= 1) {
            List<File> one = new ArrayList<File>();
            one.add(file);
            returnFiles(one);
            return;
        }
        if (picked.contains(file)) {
            picked.remove(file);
        } else if (picked.size() < spec.maxSelectable) {
            picked.add(file);
        } else {
            Toast.makeText(this, "最多只能选择" + spec.maxSelectable + "个文件", Toast.LENGTH_SHORT).show();
        }
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
        updateConfirm();
    }

    private void updateConfirm() {
        confirm.setText("确定(" + picked.size() + "/" + spec.maxSelectable + ")");
        confirm.setEnabled(!picked.isEmpty());
    }

    private void returnFiles(List<File> chosen) {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        ArrayList<String> paths = new ArrayList<String>();
        for (File f : chosen) {
            // Matisse returns content Uris from MediaStore; this stub returns file Uris built from
            // the paths, a photo just taken included.
            uris.add(Uri.fromFile(f));
            paths.add(f.getAbsolutePath());
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, uris);
        data.putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    /** Asks a camera app for a photo, written to a new file shared through the FileProvider. */
    private void capture() {
        File dir = spec.captureStrategy.isPublic
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File file = new File(dir, "JPEG_" + stamp + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            Uri uri = FileProvider.getUriForFile(this, spec.captureStrategy.authority, file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (IllegalArgumentException e) {
            Toast.makeText(this, "无法保存照片", Toast.LENGTH_SHORT).show();
            return;
        }
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            return;
        }
        captureFile = file;
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE || captureFile == null) {
            return;
        }
        File file = captureFile;
        captureFile = null;
        if (resultCode == RESULT_OK && file.exists()) {
            if (spec.captureStrategy.isPublic) {
                MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);
            }
            List<File> one = new ArrayList<File>();
            one.add(file);
            returnFiles(one);
        } else {
            file.delete();
        }
    }

    /** The files listed, newest first (for tests). */
    public List<File> getFiles() {
        return files;
    }

    private class FileAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = MatisseActivity.this;
            int width = getResources().getDisplayMetrics().widthPixels;
            // Matisse shows a grid and sizes thumbnails from the cell width; here each list row
            // gets a thumbnail a quarter of the screen width times thumbnailScale, at least 48 px
            // (1080 px at 0.5 gives 135).
            int size = Math.max(48, Math.round(width * spec.thumbnailScale / 4));
            LinearLayout row;
            ImageView image;
            TextView name;
            TextView mark;
            if (convertView instanceof LinearLayout) {
                row = (LinearLayout) convertView;
                image = (ImageView) row.getChildAt(0);
                name = (TextView) row.getChildAt(1);
                mark = (TextView) row.getChildAt(2);
            } else {
                row = new LinearLayout(context);
                row.setGravity(Gravity.CENTER_VERTICAL);
                image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(image, new LinearLayout.LayoutParams(size, size));
                name = new TextView(context);
                name.setPadding(size / 4, 0, size / 4, 0);
                row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                mark = new TextView(context);
                mark.setPadding(size / 4, 0, size / 4, 0);
                row.addView(mark);
            }
            File file = files.get(position);
            name.setText(file.getName());
            int index = picked.indexOf(file);
            mark.setText(index < 0 ? "" : (spec.countable ? String.valueOf(index + 1) : "✓"));
            loadThumbnail(image, file, size);
            return row;
        }

        private void loadThumbnail(ImageView image, File file, int size) {
            Uri uri = Uri.fromFile(file);
            ImageEngine engine = spec.imageEngine;
            if (engine != null) {
                ColorDrawable placeholder = new ColorDrawable(Color.LTGRAY);
                if (MimeType.GIF.matches(file.getName()) && engine.supportAnimatedGif()) {
                    engine.loadGifThumbnail(MatisseActivity.this, size, placeholder, image, uri);
                } else {
                    engine.loadThumbnail(MatisseActivity.this, size, placeholder, image, uri);
                }
                return;
            }
            // Matisse falls back to its Glide engine when none is set; this stub decodes the file
            // itself, doubling inSampleSize while both halved sides stay at least size (4000x3000
            // at 135 gives 16), so a video or unreadable file shows gray.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 1;
            while (bounds.outWidth / (opts.inSampleSize * 2) >= size && bounds.outHeight / (opts.inSampleSize * 2) >= size) {
                opts.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
            } else {
                image.setImageDrawable(new ColorDrawable(Color.LTGRAY));
            }
        }
    }
}
