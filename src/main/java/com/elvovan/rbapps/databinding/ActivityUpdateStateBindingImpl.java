/*
 * Connects the update-state screen to an UpdateStateVM and an UpdateStateActivity. Four
 * ObservableField strings on the view-model supply the title, the message and the two button
 * labels. Each of those four views also writes its text back into its field through an inverse
 * listener. The dismiss button's visibility follows getDismissVisible, which is read only when the
 * view-model is set or on a full pass. Clicks on the two buttons go through numbered click
 * callbacks to _internalCallbackOnClick, which calls the current activity. Setters and field
 * callbacks only set bits in mDirtyFlags, and executeBindings applies just the flagged work.
 */
package com.elvovan.rbapps.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.elvovan.rbapps.R;

public class ActivityUpdateStateBindingImpl extends ActivityUpdateStateBinding implements com.elvovan.rbapps.generated.callback.OnClickListener.Listener {

    /**
     * Only the toolbar, swipe refresh layout and fab have ids here, in slots 5 to 7. Slots 0 to 4
     * (the root, two text views and two buttons) are found through binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.swiper_refresh_layout, 6);
        sViewsWithIds.put(R.id.fab, 7);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    /**
     * mboundView1 shows the title and mboundView2 the message. mboundView3 is the dismiss button
     * and mboundView4 the update button.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.Button mboundView3;
    @NonNull
    private final android.widget.Button mboundView4;
    // listeners
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Each listener carries a source id, 1 or 2, which _internalCallbackOnClick uses to pick the
     * activity method.
     */
    private final android.view.View.OnClickListener mCallback1;

    public ActivityUpdateStateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityUpdateStateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 observed slots: 0 title, 1 updateButtonText, 2 dismissButtonText, 3 message, matching
        // the cases in onFieldChange.
        super(bindingComponent, root, 4
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[7]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.Button) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.elvovan.rbapps.generated.callback.OnClickListener(this, 2);
        // Both listeners are created before invalidateAll, so the first pass, which attaches them,
        // never sees them null.
        mCallback1 = new com.elvovan.rbapps.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones value from the field initializer with 0x40.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is part of every mask in executeBindings (0x5f, 0x51, 0x52, 0x54, 0x58,
                // 0x50 and 0x40), so it forces all views and listeners to be set.
                mDirtyFlags = 0x40L;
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
        // 2 selects update and 1 selects activity; other ids return false. An object of the wrong
        // type makes the cast throw ClassCastException.
        if (2 == variableId) {
            setUpdate((com.elvovan.rbapps.model.UpdateStateVM) variable);
        }
        else if (1 == variableId) {
            setActivity((com.elvovan.rbapps.UpdateStateActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUpdate(@Nullable com.elvovan.rbapps.model.UpdateStateVM Update) {
        this.mUpdate = Update;
        synchronized(this) {
            // 0x10 is in every mask except the listener mask 0x40. Replacing the view-model
            // therefore re-reads all four fields, moves their registrations and recomputes the
            // visibility.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setActivity(@Nullable com.elvovan.rbapps.UpdateStateActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // No mask in executeBindings includes 0x20. The activity is read from mActivity when a
            // click happens, so setting it changes no view.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots follow the updateRegistration calls: 0 title, 1 updateButtonText, 2
        // dismissButtonText, 3 message. For example, a message change sets 0x8, so the next pass
        // reruns only the 0x58 branch and updates mboundView2.
        switch (localFieldId) {
            case 0 :
                return onChangeUpdateTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeUpdateUpdateButtonText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeUpdateDismissButtonText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeUpdateMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUpdateTitle(androidx.databinding.ObservableField<java.lang.String> Update, int fieldId) {
        // Only fieldId 0 counts as a change. Returning true asks the base class for a rebind; the
        // other three handlers follow the same rule with their own bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUpdateUpdateButtonText(androidx.databinding.ObservableField<java.lang.String> Update, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUpdateDismissButtonText(androidx.databinding.ObservableField<java.lang.String> Update, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUpdateMessage(androidx.databinding.ObservableField<java.lang.String> Update, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings()  {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps changes that arrive during this pass for a
            // later one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Among these locals, update holds the title field and update1 is the view-model itself.
        java.lang.String updateTitleGet = null;
        androidx.databinding.ObservableField<java.lang.String> update = null;
        com.elvovan.rbapps.model.UpdateStateVM update1 = mUpdate;
        boolean updateDismissVisible = false;
        androidx.databinding.ObservableField<java.lang.String> updateUpdateButtonText = null;
        com.elvovan.rbapps.UpdateStateActivity activity = mActivity;
        java.lang.String updateDismissButtonTextGet = null;
        java.lang.String updateMessageGet = null;
        java.lang.String updateUpdateButtonTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> updateDismissButtonText = null;
        androidx.databinding.ObservableField<java.lang.String> updateMessage = null;
        int updateDismissVisibleViewVISIBLEViewGONE = 0;

        // 0x5f is the union of the branch masks below, so a pass with only 0x20 set reads nothing.
        if ((dirtyFlags & 0x5fL) != 0) {


            if ((dirtyFlags & 0x51L) != 0) {

                    if (update1 != null) {
                        // read update.title
                        update = update1.title;
                    }
                    // Registering even a null field drops the old slot 0 registration when the
                    // view-model changes or is cleared.
                    updateRegistration(0, update);


                    if (update != null) {
                        // read update.title.get()
                        updateTitleGet = update.get();
                    }
            }
            if ((dirtyFlags & 0x52L) != 0) {

                    if (update1 != null) {
                        // read update.updateButtonText
                        updateUpdateButtonText = update1.updateButtonText;
                    }
                    updateRegistration(1, updateUpdateButtonText);


                    if (updateUpdateButtonText != null) {
                        // read update.updateButtonText.get()
                        updateUpdateButtonTextGet = updateUpdateButtonText.get();
                    }
            }
            if ((dirtyFlags & 0x54L) != 0) {

                    if (update1 != null) {
                        // read update.dismissButtonText
                        updateDismissButtonText = update1.dismissButtonText;
                    }
                    updateRegistration(2, updateDismissButtonText);


                    if (updateDismissButtonText != null) {
                        // read update.dismissButtonText.get()
                        updateDismissButtonTextGet = updateDismissButtonText.get();
                    }
            }
            if ((dirtyFlags & 0x58L) != 0) {

                    if (update1 != null) {
                        // read update.message
                        updateMessage = update1.message;
                    }
                    updateRegistration(3, updateMessage);


                    if (updateMessage != null) {
                        // read update.message.get()
                        updateMessageGet = updateMessage.get();
                    }
            }
            // dismissVisible comes from a plain getter and has no registration. A change to it
            // alone shows only after the view-model is set again or a full pass runs.
            if ((dirtyFlags & 0x50L) != 0) {

                        if (update1 != null) {
                            // read update.dismissVisible
                            updateDismissVisible = update1.getDismissVisible();
                        }
                    // These bits record which side of the visibility choice was taken; they live
                    // only in this local copy.
                    if((dirtyFlags & 0x50L) != 0) {
                        if(updateDismissVisible) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }


                        // read update.dismissVisible ? View.VISIBLE : View.GONE
                        updateDismissVisibleViewVISIBLEViewGONE = ((updateDismissVisible) ? (0) : (8));
            }
        }
        if ((dirtyFlags & 0x51L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, updateTitleGet);
        }
        // Runs only on the full pass. The dismiss button gets callback 1 and the update button
        // callback 2, and each of the four views gets a watcher whose inverse listener writes
        // typed text back to its field.
        if ((dirtyFlags & 0x40L) != 0) {

            this.mboundView3.setOnClickListener(mCallback1);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView1, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)mboundView1androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView2, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)mboundView2androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView3, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)mboundView3androidTextAttrChanged);
            this.mboundView4.setOnClickListener(mCallback2);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView4, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)mboundView4androidTextAttrChanged);
        }
        if ((dirtyFlags & 0x58L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, updateMessageGet);
        }
        if ((dirtyFlags & 0x54L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, updateDismissButtonTextGet);
        }
        // The dismiss button's visibility and its label are both applied on a view-model change,
        // since 0x50 is part of 0x54.
        if ((dirtyFlags & 0x50L) != 0) {

            this.mboundView3.setVisibility(updateDismissVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x52L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, updateUpdateButtonTextGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // Activity != null
        boolean activityJavaLangObjectNull = false;
        // Activity
        com.elvovan.rbapps.UpdateStateActivity activity = mActivity;

        // sourceId is the number given when the listener was built. 2, from the update button,
        // calls updateClick; 1, from the dismiss button, calls dismissClick. With no activity set,
        // the click is ignored.
        switch(sourceId) {
            case 2: {
                // Activity.updateClick(callbackArg_0)
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {

                    activity.updateClick(callbackArg_0);
                }
                break;
            }
            case 1: {
                // Activity.dismissClick(callbackArg_0)
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {

                    activity.dismissClick(callbackArg_0);
                }
                break;
            }
        }
    }
    // Inverse Binding Event Handlers
    private InverseBindingListener mboundView1androidTextAttrChanged = new InverseBindingListener() {
        // Runs when mboundView1's text changes after the first pass attaches its watcher, and
        // pushes the text into update.title. If the view-model or its title field is null, the
        // text is not stored. The set can come back through onChangeUpdateTitle as flag 0x1 and
        // schedule another setText with that value.
        @Override
        public void onChange() {
            // Inverse of update.title.get()
            //         is update.title.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView1);
            // localize variables for thread safety
            // Update
            com.elvovan.rbapps.model.UpdateStateVM update = mUpdate;
            // update != null
            boolean updateJavaLangObjectNull = false;
            // update.title
            androidx.databinding.ObservableField<java.lang.String> updateTitle = null;

            updateJavaLangObjectNull = (update) != (null);
            if (updateJavaLangObjectNull) {

                updateTitle = update.title;
                if ((updateTitle) != (null)) {
                    updateTitle.set(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Same write-back for the message view, into update.message; the set can return as flag 0x8.
     */
    private InverseBindingListener mboundView2androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of update.message.get()
            //         is update.message.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView2);
            // localize variables for thread safety
            // Update
            com.elvovan.rbapps.model.UpdateStateVM update = mUpdate;
            // update != null
            boolean updateJavaLangObjectNull = false;
            // update.message
            androidx.databinding.ObservableField<java.lang.String> updateMessage = null;

            updateJavaLangObjectNull = (update) != (null);
            if (updateJavaLangObjectNull) {

                updateMessage = update.message;
                if ((updateMessage) != (null)) {
                    updateMessage.set(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Same write-back for the dismiss button's text, into update.dismissButtonText; the set can
     * return as flag 0x4.
     */
    private InverseBindingListener mboundView3androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of update.dismissButtonText.get()
            //         is update.dismissButtonText.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView3);
            // localize variables for thread safety
            // Update
            com.elvovan.rbapps.model.UpdateStateVM update = mUpdate;
            // update != null
            boolean updateJavaLangObjectNull = false;
            // update.dismissButtonText
            androidx.databinding.ObservableField<java.lang.String> updateDismissButtonText = null;

            updateJavaLangObjectNull = (update) != (null);
            if (updateJavaLangObjectNull) {

                updateDismissButtonText = update.dismissButtonText;
                if ((updateDismissButtonText) != (null)) {
                    updateDismissButtonText.set(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Same write-back for the update button's text, into update.updateButtonText; the set can
     * return as flag 0x2.
     */
    private InverseBindingListener mboundView4androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of update.updateButtonText.get()
            //         is update.updateButtonText.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView4);
            // localize variables for thread safety
            // Update
            com.elvovan.rbapps.model.UpdateStateVM update = mUpdate;
            // update != null
            boolean updateJavaLangObjectNull = false;
            // update.updateButtonText
            androidx.databinding.ObservableField<java.lang.String> updateUpdateButtonText = null;

            updateJavaLangObjectNull = (update) != (null);
            if (updateJavaLangObjectNull) {

                updateUpdateButtonText = update.updateButtonText;
                if ((updateUpdateButtonText) != (null)) {
                    updateUpdateButtonText.set(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): update.title
        flag 1 (0x2L): update.updateButtonText
        flag 2 (0x4L): update.dismissButtonText
        flag 3 (0x8L): update.message
        flag 4 (0x10L): update
        flag 5 (0x20L): activity
        flag 6 (0x40L): null
        flag 7 (0x80L): update.dismissVisible ? View.VISIBLE : View.GONE
        flag 8 (0x100L): update.dismissVisible ? View.VISIBLE : View.GONE
    flag mapping end*/
}
