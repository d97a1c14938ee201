/*
 * Lifecycle template for the app's activities, so subclasses override hooks instead of onCreate
 * and onDestroy. mHandler posts work to the main thread, and mPresenter is filled from outside
 * before onCreate.
 */
package com.pelnolin.supermusic.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Sets the layout, then runs initViews, initListeners and initData; releaseData runs on destroy.
 * Activities with @Subscribe methods are registered with the default EventBus while they live.
 */
public abstract class BaseActivity<T> extends AppCompatActivity {
  protected Handler mHandler = new Handler(Looper.getMainLooper());
  /** Set by BaseActivityInjector. */
  protected T mPresenter;

  protected abstract int getLayoutId();

  protected void initViews() {
  }

  protected void initListeners() {
  }

  protected void initData() {
  }

  protected void releaseData() {
  }

  public Context getContext() {
    return this;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getLayoutId());
    // Registering before the init hooks lets events posted during them reach the activity.
    if (hasSubscribers()) {
      EventBus.getDefault().register(this);
    }
    initViews();
    initListeners();
    initData();
  }

  @Override protected void onDestroy() {
    releaseData();
    // isRegistered guards the unregister for classes that hasSubscribers left unregistered.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    super.onDestroy();
  }

  /** EventBus refuses to register a class without @Subscribe methods. */
  private boolean hasSubscribers() {
    // getMethods lists public methods, inherited ones included, so a public @Subscribe in a
    // superclass counts and a non-public one is missed.
    for (Method method : getClass().getMethods()) {
      if (method.isAnnotationPresent(Subscribe.class)) {
        return true;
      }
    }
    return false;
  }
}
