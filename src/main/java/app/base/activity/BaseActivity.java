/*
 * Base for MVP activities: onCreate sets the layout from getLayoutId(), runs initData, then binds
 * the views with ButterKnife. The presenter is made lazily on the first getPresenter() call and
 * attached to this view. onDestroy detaches it, unbinds the views and drops it. Every resume and
 * pause is reported to the Umeng MobclickAgent.
 */
package app.base.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.Unbinder;

import app.base.view.MvpView;
import app.edit.presenter.ViewCallback;
import app.helper.ButterKnifeUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 带Unbinder的基类
 *
 * 带MVP的基类
 */
public abstract class BaseActivity<P extends ViewCallback> extends AppCompatActivity implements MvpView<P> {
    @Nullable
    private P presenter;

    private Unbinder unbinder;

    /**
     * With the default createPresenter returning null, every call tries again and returns null; a
     * subclass must override createPresenter to get a presenter.
     */
    public P getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
            if (presenter != null) {
                presenter.onAttach(this);
            }
        }
        return presenter;
    }

    public P createPresenter() {
        return null;
    }

    @CallSuper
    protected void bindUI(View rootView) {
        unbinder = ButterKnifeUtils.bind(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //先set布局 再去bind控件
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
        // initData runs after setContentView but before binding, so any ButterKnife-bound fields
        // are still unset inside it.
        initData(savedInstanceState);
        if (getLayoutId() > 0) {
            bindUI(null);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching comes before the field is nulled, so the presenter can drop its view reference
        // and cancel its work while it is still reachable.
        if (presenter != null) {
            presenter.onDetach(this);
        }
        ButterKnifeUtils.unbind(unbinder);
        presenter = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
