package app.base.view;

import android.os.Bundle;

/**
 * Contract of the MVP screens: the layout to inflate, the data set-up and the presenter to attach.
 */
public interface MvpView<P> {
    int getLayoutId();

    void initData(Bundle savedInstanceState);

    P createPresenter();
}
