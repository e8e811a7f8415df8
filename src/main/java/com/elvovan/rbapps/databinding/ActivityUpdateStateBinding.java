/*
 * Declares the view fields and the two bindable variables, activity and update, for the
 * activity_update_state layout, while a concrete subclass supplies the setters and the binding
 * logic. The static inflate and bind methods all funnel into the base class's inflateInternal or
 * bind with R.layout.activity_update_state. They use DataBindingUtil's default component unless a
 * component is given.
 */
package com.elvovan.rbapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

import com.elvovan.rbapps.R;
import com.elvovan.rbapps.UpdateStateActivity;
import com.elvovan.rbapps.model.UpdateStateVM;

/**
 * Binding for the activity_update_state layout.
 */
public abstract class ActivityUpdateStateBinding extends androidx.databinding.ViewDataBinding {

        /**
         * Views that have ids. The subclass constructor passes them in from the slots it resolved.
         */
        @NonNull
    public final com.google.android.material.floatingactionbutton.FloatingActionButton fab;

        @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swiperRefreshLayout;

        @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    
    /**
     * Both variables are assigned only by the subclass setters, which also mark them for
     * rebinding; the getters return them as stored.
     */
    @Bindable
    protected UpdateStateActivity mActivity;
    
    @Bindable
    protected UpdateStateVM mUpdate;
    

  /**
   * _localFieldCount tells the base class how many observable slots the subclass will register.
   */
  protected ActivityUpdateStateBinding(Object _bindingComponent, View _root, int _localFieldCount
    , com.google.android.material.floatingactionbutton.FloatingActionButton fab
    , androidx.swiperefreshlayout.widget.SwipeRefreshLayout swiperRefreshLayout
    , androidx.appcompat.widget.Toolbar toolbar
    ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fab = fab;
    this.swiperRefreshLayout = swiperRefreshLayout;
    this.toolbar = toolbar;
  }
  //getters


    public UpdateStateActivity getActivity() {
      return mActivity;
    }
    
    public UpdateStateVM getUpdate() {
      return mUpdate;
    }
    
  //abstract setters
  public abstract void setActivity(@Nullable UpdateStateActivity Activity);
  public abstract void setUpdate(@Nullable UpdateStateVM Update);
          
  //Inflate the layout using the default component
  public static ActivityUpdateStateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and delegates to the four-argument overload, which does the
    // inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }


  //Inflate the layout with the given component
  @Deprecated
  public static ActivityUpdateStateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    // The cast holds only because inflateInternal builds the binding class that belongs to this
    // layout id.
    return (ActivityUpdateStateBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_update_state, root, attachToRoot, component);
  }
  //Inflate the layout using the default component
  public static ActivityUpdateStateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  //Inflate the layout with the given component
  @Deprecated
  public static ActivityUpdateStateBinding inflate(LayoutInflater inflater, Object component) {
    // root is null and attachToRoot is false, so the view is inflated without a parent.
    return (ActivityUpdateStateBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_update_state, null, false, component);
  }

  /**
   * Binds an already inflated activity_update_state view using the default component.
   */
  public static ActivityUpdateStateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUpdateStateBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base class which binding to create for an already inflated view.
    return (ActivityUpdateStateBinding)bind(component, view, R.layout.activity_update_state);
  }
}
