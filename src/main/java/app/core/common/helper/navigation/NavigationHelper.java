package app.core.common.helper.navigation;

import android.app.Activity;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.setting.Setting;
import com.huantansheng.easyphotos.ui.PuzzleSelectorActivity;

public class NavigationHelper {

    /**
     * Opens the photo selection for a freedom puzzle, with Glide showing the photos; the calling
     * activity, a PuzzleSelectorActivity.Callback, receives the picked photos.
     */
    public static void startFreedomPuzzle(Activity activity) {
        Setting.imageEngine = (context, uri, imageView) -> Glide.with(context).load(uri).into(imageView);
        PuzzleSelectorActivity.start(activity, (PuzzleSelectorActivity.Callback) activity);
    }
}
