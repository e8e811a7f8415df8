/*
 * Connects DashboardActivity's showRetry flag and onRetry handler to the dashboard layout. Each
 * change is recorded as a bit in mDirtyFlags while holding this object's lock. setActivity,
 * invalidateAll and a change to showRetry each set a bit and request a rebind. executeBindings
 * later takes the bits, clears them and updates only what they cover. When showRetry is true, the
 * RelativeLayout in bindings[2] becomes visible and the swipe-refresh layout is hidden; when it is
 * false, the reverse happens. Clicks on that RelativeLayout pass through a callback with source id
 * 1 to activity.onRetry.
 */
package com.elvovan.rbapps.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elvovan.rbapps.R;

public class ActivityDashboardBindingImpl extends ActivityDashboardBinding implements com.elvovan.rbapps.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.progressBar, 5);
        sViewsWithIds.put(R.id.recycler_view, 6);
        sViewsWithIds.put(R.id.navigation_view, 7);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public ActivityDashboardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the number of slots to fill, matching indexes 0 to 7 used in the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityDashboardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields, and slot 0 holds activity.showRetry.
        super(bindingComponent, root, 1
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (com.google.android.material.navigation.NavigationView) bindings[7]
            , (android.widget.ProgressBar) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            );
        this.activityMain.setTag(null);
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.swiperRefreshLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new com.elvovan.rbapps.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x4 still covers everything: that bit installs the click listener,
                // and because executeBindings tests the mask 0x7, it also recomputes visibility.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the activity variable. Any other id returns false so the caller knows the
        // variable was not applied.
        if (1 == variableId) {
            setActivity((com.elvovan.rbapps.DashboardActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.elvovan.rbapps.DashboardActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // 0x2 marks the activity reference as changed. notifyPropertyChanged(1) then tells
            // observers of the bindable property about the change.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field, showRetry, and changes to it arrive here.
                return onChangeActivityShowRetry((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActivityShowRetry(androidx.databinding.ObservableField<java.lang.Boolean> ActivityShowRetry, int fieldId) {
        // fieldId 0 means the field's value itself changed. Other property ids leave the flags
        // alone and return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change that arrives during the
            // update sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int activityShowRetryViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableField<java.lang.Boolean> activityShowRetry = null;
        com.elvovan.rbapps.DashboardActivity activity = mActivity;
        boolean activityShowRetryGet = false;
        int activityShowRetryViewGONEViewVISIBLE = 0;

        if ((dirtyFlags & 0x7L) != 0) {



                if (activity != null) {
                    // read activity.showRetry
                    activityShowRetry = activity.showRetry;
                }
                // Moves observation of slot 0 to the current showRetry field, or drops it when
                // that field is null. Later set() calls on the field then reach
                // onChangeActivityShowRetry.
                updateRegistration(0, activityShowRetry);


                // A null activity, a null field or a null value each leave activityShowRetryGet
                // false, which means the retry view is hidden and the list is shown.
                if (activityShowRetry != null) {
                    // read activity.showRetry.get()
                    activityShowRetryGet = ViewDataBinding.safeUnbox(activityShowRetry.get());
                }
            if((dirtyFlags & 0x7L) != 0) {
                if(activityShowRetryGet) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }


                // read android.view.View.VISIBLE : android.view.View.GONE
                activityShowRetryViewVISIBLEViewGONE = ((activityShowRetryGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read android.view.View.GONE : android.view.View.VISIBLE
                activityShowRetryViewGONEViewVISIBLE = ((activityShowRetryGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // The listener is attached only when 0x4 is set, which happens on invalidateAll (as from
        // the constructor) and not on each property change.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView2.setOnClickListener(mCallback3);
        }
        // For example, after setActivity with showRetry true the flags are 0x2, and 0x2 & 0x7 is
        // non-zero, so the retry view becomes VISIBLE and the swipe layout GONE.
        if ((dirtyFlags & 0x7L) != 0) {

            this.mboundView2.setVisibility(activityShowRetryViewVISIBLEViewGONE);
            this.swiperRefreshLayout.setVisibility(activityShowRetryViewGONEViewVISIBLE);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // activity != null
        boolean activityJavaLangObjectNull = false;
        // activity
        com.elvovan.rbapps.DashboardActivity activity = mActivity;
        // activity.onRetry(callbackArg_0)
        activityJavaLangObjectNull = (activity) != (null);
        // A click made while no activity is bound does nothing.
        if (activityJavaLangObjectNull) {


            activity.onRetry(callbackArg_0);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activity.showRetry
        flag 1 (0x2L): activity
        flag 2 (0x4L): null
        flags 3-6 (0x8L-0x40L): branches of activity.showRetry.get()
    */
}
