/*
 * Lets the user refine a cut-out of a photo by painting on its mask, then save the result.
 * initData reads the source image URI and decodes the current cut-out from the file path in the
 * launching intent. bindUI then derives an editable mask from that cut-out and sizes the mask view
 * to fit the screen. Each finished stroke rebuilds resultBitmap from srcBitmap and the redrawn
 * mask. The presenter loads, recolors, scales and saves the bitmaps, and the progress bar's
 * visibility is the state that decides whether Save may run.
 */
package com.welvanor.album.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cherry.cn.R;
import com.welvanor.album.view.segimageview.MaskImageView;
import com.welvanor.common.entity.BitmapEntity;

import app.base.activity.BaseActivity;
import app.edit.presenter.EditDigOutPresenter;
import app.helper.BitmapUtils;
import app.helper.DensityUtils;

public class EditDigOutActivity extends BaseActivity<EditDigOutPresenter> {

    /**
     * Source image URI from the "origin" extra; Glide and the presenter both load from it in
     * bindUI.
     */
    public Uri originUri;
    /**
     * Current cut-out. initData decodes it from the "result" file, and every finished stroke
     * replaces it; Save writes it out.
     */
    public Bitmap resultBitmap;
    /**
     * Source bitmap that each finished stroke cuts out again with the scaled mask.
     */
    public Bitmap srcBitmap;
    /**
     * Editable mask shown in ivMask. bindUI derives it from the cut-out, and each finished stroke
     * replaces it with a capture of the view.
     */
    public Bitmap maskBitmap;


    @BindView(R.id.btn_brush)
    public ImageView btnBrush;
    @BindView(R.id.tv_brush)
    public TextView tvBrush;
    @BindView(R.id.btn_eraser)
    public ImageView btnEraser;
    @BindView(R.id.tv_eraser)
    public TextView tvEraser;
    @BindView(R.id.btn_close)
    public ImageView btnClose;
    @BindView(R.id.btn_save)
    public ImageView btnSave;
    @BindView(R.id.seekbar)
    public SeekBar seekBar;
    @BindView(R.id.iv_bg)
    public ImageView ivBackground;
    @BindView(R.id.iv_result)
    public ImageView ivResult;
    @BindView(R.id.iv_origin)
    public ImageView ivOrigin;
    @BindView(R.id.iv_dig_out)
    public MaskImageView ivMask;
    @BindView(R.id.btn_compare)
    public ImageView btnCompare;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    @Override
    public EditDigOutPresenter createPresenter() {
        return new EditDigOutPresenter();
    }

    /**
     * Highlights the tool whose id is passed and resets the other one. Any other id, such as the 0
     * that Close and Save pass, leaves both tools unselected.
     */
    public final void updateToolButtons(@IdRes int id) {
        if (id == R.id.btn_brush) {
            btnBrush.setImageResource(R.mipmap.edit_digout_icon_brush_sel);
            tvBrush.setTextColor(getColor(R.color.edit_digout_text_sel));
        } else {
            btnBrush.setImageResource(R.mipmap.edit_digout_icon_brush_unsel);
            tvBrush.setTextColor(getColor(R.color.edit_digout_text_unsel));
        }

        if (id == R.id.btn_eraser) {
            btnEraser.setImageResource(R.mipmap.edit_digout_icon_rubber_sel);
            tvEraser.setTextColor(getColor(R.color.edit_digout_text_sel));
        } else {
            btnEraser.setImageResource(R.mipmap.edit_digout_icon_rubber_unsel);
            tvEraser.setTextColor(getColor(R.color.edit_digout_text_unsel));
        }
    }
    @OnClick({R.id.btn_brush, R.id.btn_eraser, R.id.btn_close, R.id.btn_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_brush:
                updateToolButtons(R.id.btn_brush);
                // The string chosen here is the mode MaskImageView applies to the following
                // strokes.
                ivMask.setActionType("brush");
                break;
            case R.id.btn_eraser:
                updateToolButtons(R.id.btn_eraser);
                ivMask.setActionType("eraser");
                break;
            case R.id.btn_close:
                updateToolButtons(0);
                finish();
                break;
            case R.id.btn_save:
                updateToolButtons(0);
                // Saving is only allowed once the mask has finished processing
                if (progressBar.getVisibility() == View.GONE) {
                    if (resultBitmap != null) {
                        // Passes on the same "result" path that initData decoded the starting
                        // cut-out from.
                        String resultPath = getIntent().getStringExtra("result");
                        getPresenter().saveBitmapAndNotify(resultBitmap,this,resultPath);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "wait a montent!", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Returns the saved file's path to the launching activity under "resultBitmapPath" with
     * RESULT_OK, then closes this screen.
     */
    public void finishWithResultPath(String path){
        Intent intent = new Intent();
        intent.putExtra("resultBitmapPath",path);
        setResult(RESULT_OK,intent);
        finish();
    }
    @Override
    public int getLayoutId() {
        return R.layout.app_activity_edit_digout_layout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // bindUI reads originUri and resultBitmap, so it depends on these fields having been set
        // here first.
        originUri = getIntent().getParcelableExtra("origin");
        Log.i("zqtest", "originImgUri =" + originUri);
        resultBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("result"));
        getPresenter().requestStoragePermission();
    }
    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);

        Glide.with(getApplicationContext()).load(originUri).into(ivOrigin);
        // srcBitmap must not be null: its size is logged at once, and every finished stroke uses
        // it.
        srcBitmap = getPresenter().loadBitmap(originUri);
        Log.i("zqtest6","srcBitmap width =" + srcBitmap.getWidth() + "srcBitmap height =" + srcBitmap.getHeight());

        ivResult.setImageBitmap(resultBitmap);

        // The mask starts from the decoded cut-out, so with no "result" file to decode there is no
        // mask to edit.
        maskBitmap = getPresenter().recolorMask(resultBitmap,50,255,0,0);
        Log.i("zqtest6","segedBitmap width" + resultBitmap.getWidth());
        Log.i("zqtest6","segedBitmap height" + resultBitmap.getHeight());
        Log.i("zqtest6","maskBitmap width" + maskBitmap.getWidth());
        Log.i("zqtest6","maskBitmap height" + maskBitmap.getHeight());
        Log.i("zqtest", maskBitmap.getByteCount() + "maskBitmap.getByteCount() ");
        // The fit box is the screen width minus 72 dp, by 500 dp of height. For example, if dpToPx
        // returns 216 for 72 dp on a 1080-pixel-wide screen, showWidth is 864.
        int showWidth = DensityUtils.getScreenWidth(getApplicationContext()) - DensityUtils.dpToPx(getApplicationContext(),72);
        int showHeight = DensityUtils.dpToPx(getApplicationContext(),500);
        // getFitSize scales the mask into that box, and ivMask is given exactly that size,
        // centered in its parent.
        BitmapEntity maskEntity = BitmapUtils.getFitSize(getApplicationContext(),maskBitmap,showWidth,showHeight);
        Log.i("zqtest6",  "maskEntity.getWidth() =" + maskEntity.getWidth() + "maskEntity.getHeight() = " +maskEntity.getHeight());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(maskEntity.getWidth(),maskEntity.getHeight());
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        ivMask.setLayoutParams(params);
        // The mask reaches ivMask 500 ms later on the UI thread, after the new layout params have
        // been requested. Until then the view has no bitmap to draw on.
        ivMask.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivMask.setBitmap(maskBitmap);
                ivMask.invalidate();
            }
        }, 500);

        // Rebuild the cut-out from the edited mask each time drawing ends
        ivMask.setOnDrawFinishLisenter(new MaskImageView.OnDrawFinishListener() {
            @Override
            public void onDrawFinished() {
                Log.i("zqtest", "onDrawFinish");
                // The drawing cache must be enabled before getDrawingCache is read. createBitmap
                // copies the cache, so the mask stays valid once the cache is turned off again.
                ivMask.setDrawingCacheEnabled(true);
                progressBar.setVisibility(View.VISIBLE);
                maskBitmap = Bitmap.createBitmap(ivMask.getDrawingCache());
                Log.i("zqtest", "maskWidth = " + maskBitmap.getWidth());
                Log.i("zqtest", "maskHeight = " + maskBitmap.getHeight());
                // The capture has the on-screen size of ivMask. scaleMask gets srcBitmap with it,
                // and cutoutWithMask combines source and scaled mask into the new result.
                Bitmap scaledMask = getPresenter().scaleMask(srcBitmap, maskBitmap);
                resultBitmap = getPresenter().cutoutWithMask(srcBitmap, scaledMask);
                Log.i("zqtest", "reslutBitmap" + scaledMask.getWidth());
                Log.i("zqtest", "reslutBitmap" + scaledMask.getHeight());
                Log.i("zqtest", "segReslutSrcBitmap success");
                ivResult.setImageBitmap(resultBitmap);
                try {
                    ivMask.setDrawingCacheEnabled(false);
                } catch (Exception e) {
                    Log.i("zqtest", "");
                    e.printStackTrace();
                }
                progressBar.setVisibility(View.GONE);
            }
        });
        // Show the result while pressed, restore the editor on release or cancel
        btnCompare.setOnTouchListener(new View.OnTouchListener() {
                                          @Override
                                          public boolean onTouch(View v, MotionEvent event) {
                                              // While pressed, only the cut-out is shown. Release
                                              // or cancel brings back the original and the mask
                                              // editor.
                                              switch (event.getAction()) {
                                                  case MotionEvent.ACTION_DOWN:
                                                        ivResult.setVisibility(View.VISIBLE);
                                                        ivMask.setVisibility(View.GONE);
                                                        ivOrigin.setVisibility(View.GONE);
                                                      break;
                                                  case MotionEvent.ACTION_UP:
                                                  case MotionEvent.ACTION_CANCEL:
                                                      ivOrigin.setVisibility(View.VISIBLE);
                                                      ivMask.setVisibility(View.VISIBLE);
                                                      ivResult.setVisibility(View.GONE);
                                                      break;
                                              }
                                              // Returning false leaves the event unconsumed, so
                                              // the view's own touch handling still runs.
                                              return false;
                                          }
                                      }

        );
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The brush size is offset by 18, so progress 0 gives 18 and progress 50 gives 68.
                ivMask.setPaintSize(progress+18);
                ivMask.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
