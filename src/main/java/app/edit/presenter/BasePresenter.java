/*
 * Keeps the attached view through a WeakReference that onAttach sets and onDetach clears. onDetach
 * also calls ApiClient.cancelRequests(), which takes no argument tying it to this presenter.
 */
package app.edit.presenter;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import app.base.view.MvpView;
import app.net.api.ApiClient;

/**
 * 弱引用使得presenter能够及时跟activity/fragment同生命周期
 */
public class BasePresenter<V extends MvpView> implements ViewCallback<V> {

    @Nullable
    private WeakReference<V> viewRef;

    @Override
    public void onAttach(V view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void onDetach(V view) {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        ApiClient.cancelRequests();
    }

    @Nullable
    public V getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    /**
     * Only the reference object is checked, not whether the view it points to was collected, so
     * getView() can still return null when this is true.
     */
    public boolean isViewAttached() {
        return viewRef != null;
    }
}
