/*
 * Runs the editor screen and relays its events to EditPresenter, which receives the activity
 * itself in loadImage, saveEditResult and saveComposite. bindUI wires the sticker's replace icon
 * to saveEditResult, fills the bottom bar from the category list, then asks the presenter to load
 * the photo and the first background. A result from EditDigOutActivity comes back through
 * onActivityResult as a file path for loadEditedBitmap. The public setters and the show and open
 * methods are not called in this file; they are how code holding the activity updates the views,
 * the two bitmaps and the next screen.
 */
package com.welvanor.album.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.cherry.cn.R;
import com.welvanor.album.view.StickerView;
import com.welvanor.album.view.bottomeditview.BottomEditView;
import com.welvanor.common.entity.ModelEntity;

import java.util.ArrayList;
import java.util.List;

import app.base.activity.BaseActivity;
import app.edit.presenter.EditPresenter;
import app.model.FilterItem;
import app.model.GroupName;

/**
 * Editor: the cut-out of the photo in "imageUri" as a sticker over the background at
 * "backgroundUrl"; the bottom bar lists the backgrounds of "categoryList", one group per category.
 */
public class EditActivity extends BaseActivity<EditPresenter> {
    /**
     * Request code for the dig-out editor started by openDigOutEditor; its result carries the
     * edited bitmap's path under "resultBitmapPath".
     */
    public static final int REQUEST_DIG_OUT = 1;

    @BindView(R.id.iv_background)
    public ImageView ivBackground;
    @BindView(R.id.sticker_view)
    public StickerView stickerView;
    @BindView(R.id.progress)
    public ProgressBar progressBar;
    @BindView(R.id.bottom_edit_view)
    public BottomEditView bottomEditView;

    /**
     * Content Uri of the picked photo, read once in initData and reused both for loading and for
     * the replace flow.
     */
    public Uri imageUri;
    /** The background. */
    public Bitmap primaryBitmap;
    /** The whole cut-out, at the photo's size. */
    public Bitmap secondaryBitmap;

    @Override
    public EditPresenter createPresenter() {
        return new EditPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_edit_layout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        imageUri = getIntent().getParcelableExtra("imageUri");
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // A tap on a sticker's replace icon hands the current cut-out and the photo Uri to the
        // presenter; the sticker argument itself is not used.
        stickerView.setOnReplaceListener(sticker ->
                getPresenter().saveEditResult(imageUri, getSecondaryBitmap(), this));
        fillBottomBar((List<ModelEntity.ModelCategory>) getIntent().getSerializableExtra("categoryList"));
        getPresenter().loadImage(this, imageUri);
        getPresenter().loadBackgroundFromUrl(getIntent().getStringExtra("backgroundUrl"));
    }

    /** One group per category; each image is a "background" item: thumb as name, backdrop as description. */
    public void fillBottomBar(List<ModelEntity.ModelCategory> categories) {
        List<GroupName> groups = new ArrayList<>();
        List<FilterItem> items = new ArrayList<>();
        // A missing list still sets up the bar, with no groups and no items.
        if (categories != null) {
            for (ModelEntity.ModelCategory category : categories) {
                // Each group records the index its category's first image will take in the flat
                // item list; e.g. categories of 3 and 2 images give groups at 0 and 3 and five
                // items.
                groups.add(new GroupName(items.size(), category.getName()));
                for (ModelEntity.ImgsEntity img : category.getImgs()) {
                    items.add(new FilterItem(img.getThumb(), img.getBackdrop(), "background"));
                }
            }
        }
        bottomEditView.setGroupOne(getString(R.string.edit_group_background), groups, items, 0, false);
        bottomEditView.setListener(item -> getPresenter().onToolbarItemSelected(item));
        bottomEditView.initView();
    }

    @OnClick({R.id.btn_back, R.id.btn_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_save:
                getPresenter().saveComposite(ivBackground, stickerView, this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled dig-out leaves the current sticker as it is.
        if (requestCode == REQUEST_DIG_OUT && resultCode == RESULT_OK && data != null) {
            getPresenter().loadEditedBitmap(data.getStringExtra("resultBitmapPath"));
        }
    }

    /** Replaces the shown sticker with this one. */
    public void showStickerBitmap(Bitmap bitmap) {
        // Clearing first keeps at most the new sticker in the view; a bitmap given before the view
        // is laid out is held by StickerView until it has a size.
        stickerView.clear();
        stickerView.addBitImage(bitmap);
    }

    public void setSecondaryBitmap(Bitmap bitmap) {
        secondaryBitmap = bitmap;
    }

    public Bitmap getSecondaryBitmap() {
        return secondaryBitmap;
    }

    public void setPrimaryBitmap(Bitmap bitmap) {
        primaryBitmap = bitmap;
    }

    public Bitmap getPrimaryBitmap() {
        return primaryBitmap;
    }

    public void loadBackground(Bitmap background) {
        ivBackground.setImageBitmap(background);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    public void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void showFailureToast() {
        Toast.makeText(getApplicationContext(), R.string.edit_segment_failed, Toast.LENGTH_SHORT).show();
    }

    public void applyBackgroundUrl(String url) {
        getPresenter().loadBackgroundFromUrl(url);
    }

    public void openShareScreen(String path) {
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("file", path);
        startActivity(intent);
    }

    public void openDigOutEditor(String path, Uri origin) {
        Intent intent = new Intent(this, EditDigOutActivity.class);
        intent.putExtra("result", path);
        intent.putExtra("origin", origin);
        startActivityForResult(intent, REQUEST_DIG_OUT);
    }
}
