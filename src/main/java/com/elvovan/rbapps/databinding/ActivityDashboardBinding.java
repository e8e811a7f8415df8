/*
 * Holds typed references to the views of the activity_dashboard layout: the drawer, app bar,
 * toolbar, navigation view, progress bar, list and swipe-to-refresh container. It also holds a
 * bindable DashboardActivity variable that the layout's expressions read. Instances come from the
 * static inflate and bind overloads, all of which pass the fixed activity_dashboard layout id to
 * ViewDataBinding. The concrete subclass provides setActivity and the logic that turns changes
 * into view updates. Until an activity is set, getActivity returns null and the layout's
 * expressions see no activity.
 */
package com.elvovan.rbapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.elvovan.rbapps.DashboardActivity;
import com.elvovan.rbapps.R;

public abstract class ActivityDashboardBinding extends ViewDataBinding {
  @NonNull
  public final DrawerLayout activityMain;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swiperRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Written through setActivity, which in the concrete class also marks the binding dirty and
   * schedules a rebind. Assigning it directly would skip both steps.
   */
  @Bindable
  protected DashboardActivity mActivity;

  /**
   * _localFieldCount tells the base class how many observable fields it tracks for change
   * notifications. Each view argument arrives already found in the inflated hierarchy, and the
   * final fields never change after this point.
   */
  protected ActivityDashboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DrawerLayout activityMain, AppBarLayout appbar, NavigationView navigationView,
      ProgressBar progressBar, RecyclerView recyclerView, SwipeRefreshLayout swiperRefreshLayout,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityMain = activityMain;
    this.appbar = appbar;
    this.navigationView = navigationView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.swiperRefreshLayout = swiperRefreshLayout;
    this.toolbar = toolbar;
  }

  public abstract void setActivity(@Nullable DashboardActivity activity);

  @Nullable
  public DashboardActivity getActivity() {
    return mActivity;
  }

  /**
   * With attachToParent true, the inflated root is added to parent at once. Otherwise parent only
   * supplies layout parameters. The overloads without a component use DataBindingUtil's default
   * component.
   */
  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This overload lets the caller supply a binding component instead of the default one.
   */
  @NonNull
  @Deprecated
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ActivityDashboardBinding>inflateInternal(inflater, R.layout.activity_dashboard, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given here, so the root is returned detached and keeps no layout parameters
    // from a container.
    return ViewDataBinding.<ActivityDashboardBinding>inflateInternal(inflater, R.layout.activity_dashboard, null, false, component);
  }

  /**
   * Wraps a view that already came from activity_dashboard instead of inflating a new hierarchy.
   */
  public static ActivityDashboardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDashboardBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityDashboardBinding)bind(component, view, R.layout.activity_dashboard);
  }
}
