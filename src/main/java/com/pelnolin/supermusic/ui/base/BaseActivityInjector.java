package com.pelnolin.supermusic.ui.base;

import javax.inject.Provider;

/**
 * Sets an activity's mPresenter to whatever the provider's get returns.
 */
public final class BaseActivityInjector {
  private BaseActivityInjector() {
  }

  public static <T> void injectPresenter(BaseActivity<T> activity, Provider<T> presenterProvider) {
    activity.mPresenter = presenterProvider.get();
  }
}
