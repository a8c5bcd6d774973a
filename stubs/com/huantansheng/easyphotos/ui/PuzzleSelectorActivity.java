package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.setting.Setting;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for EasyPhotos' puzzle photo selector (EasyPhotos is not served): lists the images in
 * the device's pictures folder (and its sub-folders) with a check box each; OK hands the checked
 * ones to the Callback given to start.
 */
public class PuzzleSelectorActivity extends Activity {

    /** Receives the picked photos. */
    public interface Callback {
        void onResult(ArrayList<Photo> photos);
    }

    static Callback callback;

    public final List<Photo> photos = new ArrayList<>();
    public final List<CheckBox> checks = new ArrayList<>();
    public Button done;

    public static void start(Activity activity, Callback callback) {
        PuzzleSelectorActivity.callback = callback;
        activity.startActivity(new Intent(activity, PuzzleSelectorActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        int thumb = (int) (64 * getResources().getDisplayMetrics().density);
        List<File> files = new ArrayList<>();
        collect(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES), files);
        for (File file : files) {
            LinearLayout row = new LinearLayout(this);
            ImageView image = new ImageView(this);
            if (Setting.imageEngine != null) {
                Setting.imageEngine.loadPhoto(this, Uri.fromFile(file), image);
            }
            row.addView(image, thumb, thumb);
            CheckBox check = new CheckBox(this);
            check.setText(file.getName());
            row.addView(check);
            list.addView(row);
            photos.add(new Photo(file.getPath()));
            checks.add(check);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> confirm());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(done);
        setContentView(root);
    }

    void confirm() {
        ArrayList<Photo> picked = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            if (checks.get(i).isChecked()) {
                picked.add(photos.get(i));
            }
        }
        if (picked.isEmpty()) {
            return;
        }
        Callback target = callback;
        callback = null;
        finish();
        if (target != null) {
            target.onResult(picked);
        }
    }

    static void collect(File dir, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file, out);
            } else if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".webp")) {
                out.add(file);
            }
        }
    }
}
