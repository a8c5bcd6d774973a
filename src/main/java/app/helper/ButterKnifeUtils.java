/*
 * Picks the ButterKnife bind overload by the runtime type of the target or source, checking
 * Activity, then Dialog, then View, and returns Unbinder.EMPTY for anything else. unbind skips
 * null and EMPTY, so callers can pass it whatever bind returned.
 */
package app.helper;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public class ButterKnifeUtils {
    /**
     * A target of any other type, including null, falls through to Unbinder.EMPTY and nothing is
     * bound.
     */
    public static Unbinder bind(Object target) {
        Unbinder unbinder;
        if (target instanceof Activity) {
            unbinder = ButterKnife.bind((Activity) target);
        } else if (target instanceof Dialog) {
            unbinder = ButterKnife.bind((Dialog) target);
        } else if (target instanceof View) {
            unbinder = ButterKnife.bind((View) target);
        } else {
            unbinder = Unbinder.EMPTY;
        }
        return unbinder;
    }

    /**
     * @param target 绑定的目标
     * @param source 绑定的来源对象
     * @return Unbinder
     */
    public static Unbinder bind(Object target, Object source) {
        Unbinder unbinder;
        // Only the source is type-checked; the views found in it are bound into the fields of
        // target.
        if (source instanceof Activity) {
            unbinder = ButterKnife.bind(target, (Activity) source);
        } else if (source instanceof Dialog) {
            unbinder = ButterKnife.bind(target, (Dialog) source);
        } else if (source instanceof View) {
            unbinder = ButterKnife.bind(target, (View) source);
        } else {
            unbinder = Unbinder.EMPTY;
        }
        return unbinder;
    }

    public static void unbind(Unbinder unbinder) {
        if (unbinder != null && unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
        }
    }
}
