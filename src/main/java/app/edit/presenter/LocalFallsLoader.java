/*
 * Provides two fixed local lists of feed entries for a HomeFragment. Each entry is a new
 * FallsModel tagged "model", and loadDefaults and loadShuffled each replace their list on every
 * call rather than appending.
 */
package app.edit.presenter;

import com.cherry.cn.R;
import com.welvanor.album.fragment.HomeFragment;
import com.welvanor.common.entity.BaseFallsEntity;
import com.welvanor.common.entity.FallsModel;

import java.util.ArrayList;
import java.util.List;

public class LocalFallsLoader extends BasePresenter<HomeFragment> {

    public List<BaseFallsEntity> defaultFalls;
    public List<BaseFallsEntity> shuffledFalls;

    // the drawable id is not stored in the model
    public final FallsModel createModel(int id) {
        FallsModel model = new FallsModel();
        model.setElementType("model");
        return model;
    }

    /**
     * Fills defaultFalls with seven entries; since createModel keeps no drawable id, they differ
     * only as separate objects.
     */
    public void loadDefaults() {
        defaultFalls = new ArrayList<>();
        defaultFalls.add(createModel(R.drawable.a1));
        defaultFalls.add(createModel(R.drawable.a2));
        defaultFalls.add(createModel(R.drawable.a3));
        defaultFalls.add(createModel(R.drawable.a4));
        defaultFalls.add(createModel(R.drawable.a5));
        defaultFalls.add(createModel(R.drawable.a6));
        defaultFalls.add(createModel(R.drawable.a7));
    }

    /**
     * Fills shuffledFalls with six entries built the same way, so its order of drawables leaves no
     * trace in the result.
     */
    public void loadShuffled() {
        shuffledFalls = new ArrayList<>();
        shuffledFalls.add(createModel(R.drawable.a6));
        shuffledFalls.add(createModel(R.drawable.a7));
        shuffledFalls.add(createModel(R.drawable.a5));
        shuffledFalls.add(createModel(R.drawable.a4));
        shuffledFalls.add(createModel(R.drawable.a1));
        shuffledFalls.add(createModel(R.drawable.a3));
    }
}
