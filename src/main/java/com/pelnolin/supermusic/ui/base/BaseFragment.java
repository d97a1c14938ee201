/*
 * Fragment template in which subclasses give a layout and fill initViews while the base handles
 * inflation and binding. Since initViews runs from onViewCreated, subclasses can use getView
 * there.
 */
package com.pelnolin.supermusic.ui.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates getLayoutId() and binds it with ButterKnife; initViews and initListeners run once the
 * view is created, and releaseViews before it is destroyed.
 */
public abstract class BaseFragment extends Fragment {
  private Unbinder unbinder;

  public abstract int getLayoutId();

  public abstract void initViews();

  protected void initListeners() {
  }

  protected void releaseViews() {
  }

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the view to the container itself.
    View view = inflater.inflate(getLayoutId(), container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after onCreateView has returned, so getView() is non-null inside initViews, which the
    // search fragments rely on.
    initViews();
    initListeners();
  }

  @Override public void onDestroyView() {
    releaseViews();
    // Clears ButterKnife's bound fields so they don't outlive the view; unbinder was set in
    // onCreateView.
    unbinder.unbind();
    super.onDestroyView();
  }
}
