package app.core.common.helper.navigation;

import android.app.Activity;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.setting.Setting;
import com.huantansheng.easyphotos.ui.PuzzleSelectorActivity2;

public class NavigationHelper {

    /**
     * Opens the photo selection for a freedom puzzle, with Glide showing the photos; the calling
     * activity, a PuzzleSelectorActivity2.d_2, receives the picked photos.
     */
    public static void startFreedomPuzzle(Activity activity) {
        Setting.A = (context, uri, imageView) -> Glide.with(context).load(uri).into(imageView);
        PuzzleSelectorActivity2.start(activity, (PuzzleSelectorActivity2.d_2) activity);
    }
}
