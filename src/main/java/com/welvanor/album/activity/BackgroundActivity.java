/*
 * Shows the chosen template from its start intent and passes on what the editor needs. bindUI
 * fills the preview, the title and the optional author row from the extras. The pick button opens
 * the system image picker, and onActivityResult turns a successful pick into openEditor.
 * openEditor builds the EditActivity intent from the picked Uri plus extras re-read from this
 * screen's own intent.
 */
package com.welvanor.album.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cherry.cn.R;

import app.base.activity.BaseActivity;
import app.edit.presenter.BasePresenter;

/**
 * Template screen: shows the chosen template ("originUrl", "title") or Unsplash photo (with
 * "authorName" and "authorUrl" when "needauthor"), lets the user pick a photo and opens the
 * editor with it. The editor's background is the backdrop for a "model", the photo itself for a
 * "material".
 */
public class BackgroundActivity extends BaseActivity<BasePresenter<BackgroundActivity>> {
    /**
     * Request code matched in onActivityResult; any other request that reaches this activity is
     * ignored.
     */
    public static final int REQUEST_PICK = 1;

    @BindView(R.id.iv_origin)
    public ImageView ivOrigin;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.layout_author)
    public View layoutAuthor;
    @BindView(R.id.iv_author)
    public ImageView ivAuthor;
    @BindView(R.id.tv_author_name)
    public TextView tvAuthorName;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_background_layout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        Intent intent = getIntent();
        Glide.with(this).load(intent.getStringExtra("originUrl")).into(ivOrigin);
        tvTitle.setText(intent.getStringExtra("title"));
        // The author row is only touched when the flag is true; otherwise it keeps whatever
        // visibility the layout gives it.
        if (intent.getBooleanExtra("needauthor", false)) {
            layoutAuthor.setVisibility(View.VISIBLE);
            tvAuthorName.setText(intent.getStringExtra("authorName"));
            Glide.with(this).load(intent.getStringExtra("authorUrl")).into(ivAuthor);
        }
    }

    @OnClick(R.id.btn_pick)
    public void onClick(View view) {
        Intent pick = new Intent(Intent.ACTION_PICK);
        // Asks for any image type from the shared media store; the picker returns the chosen
        // item's content Uri as the result intent's data.
        pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(pick, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a Uri, leaves the user on this screen.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            openEditor(data.getData());
        }
    }

    public void openEditor(Uri photo) {
        Intent intent = getIntent();
        // Any type other than exactly "material", null included, takes the backdrop URL; e.g. type
        // "model" gives backDropUrl.
        String background = "material".equals(intent.getStringExtra("type"))
                ? intent.getStringExtra("originUrl") : intent.getStringExtra("backDropUrl");
        Intent edit = new Intent(this, EditActivity.class);
        edit.putExtra("imageUri", photo);
        edit.putExtra("backgroundUrl", background);
        // The category list is forwarded as received so the editor can build its bottom bar from
        // it.
        edit.putExtra("categoryList", intent.getSerializableExtra("categoryList"));
        startActivity(edit);
    }
}
