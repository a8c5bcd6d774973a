/*
 * Base for MVP fragments, in the same way as the activity base: initData runs in onCreate, and the
 * layout from getLayoutId() is inflated and bound in onCreateView. A non-positive id returns a
 * null view, meaning no UI. The presenter is created lazily and attached on the first
 * getPresenter(), then detached and released together with the ButterKnife binding in onDestroy.
 * Resume and pause are reported to Umeng with a fixed page name.
 */
package app.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

import app.base.view.MvpView;
import app.edit.presenter.ViewCallback;
import app.helper.ButterKnifeUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * fragment基类
 * <p>
 * 带Unbinder的基类
 * <p>
 * 带MVP的基类
 */
public abstract class BaseFragment<P extends ViewCallback> extends Fragment implements MvpView<P> {
    @Nullable
    private Context context;

    @Nullable
    private P presenter;

    private Unbinder unbinder;


    @CallSuper
    protected void bindViews(@NonNull View rootView) {
        unbinder = ButterKnifeUtils.bind(this, rootView);
    }

    public P getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
            if (presenter != null) {
                // Attaching once at creation means later getPresenter calls return the same
                // attached instance.
                presenter.onAttach(this);
            }
        }
        return presenter;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs in onCreate, before onCreateView, so inflated and bound views are not
        // available inside it.
        initData(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getLayoutId() > 0) {
            // attachToRoot is false because the fragment system adds the returned view to the
            // container itself.
            View view = inflater.inflate(getLayoutId(), container, false);
            bindViews(view);
            return view;
        }
        return null;
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDetach(this);
        }
        // Unbinding is done in onDestroy rather than onDestroyView, so the binding stays in place
        // between a view being destroyed and the fragment being destroyed.
        ButterKnifeUtils.unbind(unbinder);
        presenter = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        // The page name is the same literal for every subclass, so all fragments are reported
        // under one page name.
        MobclickAgent.onPageEnd("test");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onPageStart("test");
    }
}
