/*
 * Minimal ButterKnife binding that only holds its target and drops it on unbind.
 */
package com.pelnolin.supermusic.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

/**
 * BaseFragment binds no views; ButterKnife falls back to this binding for subclasses that have
 * none of their own.
 */
public class BaseFragment_ViewBinding implements Unbinder {
  private BaseFragment target;

  @UiThread
  public BaseFragment_ViewBinding(BaseFragment target, View source) {
    this.target = target;
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, so each binding must be unbound exactly once, as
    // BaseFragment.onDestroyView does.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
