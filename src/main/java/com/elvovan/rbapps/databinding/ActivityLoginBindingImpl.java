/*
 * Binds the login layout to a LoginViewModel in both directions. The username and password fields
 * show the view-model's username and Password LiveData values, and text typed into either field is
 * written back through an inverse listener. Setters and LiveData change callbacks only set bits in
 * mDirtyFlags and request a rebind. executeBindings later copies and clears those bits and
 * refreshes only the views whose bits are set. The constructor resolves every view from the
 * inflated root before calling invalidateAll, which queues the first full pass; that pass also
 * attaches the two text watchers.
 */
package com.elvovan.rbapps.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.elvovan.rbapps.R;

public class ActivityLoginBindingImpl extends ActivityLoginBinding   {

    /**
     * No layouts are included. sViewsWithIds maps view ids to slots 3 to 18 of the array filled by
     * mapBindings. Slots 0 to 2 are not listed, so the root, username and password are found
     * through their binding tags instead.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.main_lay, 3);
        sViewsWithIds.put(R.id.logo, 4);
        sViewsWithIds.put(R.id.chip_group, 5);
        sViewsWithIds.put(R.id.us_prod, 6);
        sViewsWithIds.put(R.id.de_prod, 7);
        sViewsWithIds.put(R.id.moro, 8);
        sViewsWithIds.put(R.id.staging, 9);
        sViewsWithIds.put(R.id.scrollView, 10);
        sViewsWithIds.put(R.id.pass_text_input, 11);
        sViewsWithIds.put(R.id.pbHeaderProgress, 12);
        sViewsWithIds.put(R.id.captcha_lay, 13);
        sViewsWithIds.put(R.id.captcha_txt, 14);
        sViewsWithIds.put(R.id.captcha_image, 15);
        sViewsWithIds.put(R.id.login_btn, 16);
        sViewsWithIds.put(R.id.textView4, 17);
        sViewsWithIds.put(R.id.bottom_txt, 18);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener passwordandroidTextAttrChanged = new InverseBindingListener() {
        // Runs when the password field's text changes, once its watcher is attached, and stores
        // the current text into viewmodel.Password. If no view-model or no Password LiveData is
        // set, the edit is not stored anywhere.
        @Override
        public void onChange() {
            // Inverse of viewmodel.Password.getValue()
            //         is viewmodel.Password.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(password);
            // localize variables for thread safety
            // viewmodel
            com.elvovan.rbapps.model.login.LoginViewModel viewmodel = mViewmodel;
            // viewmodel.Password
            androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelPassword = null;

            if ((viewmodel) != (null)) {
                viewmodelPassword = viewmodel.Password;
                if ((viewmodelPassword) != (null)) {
                    // LiveData.setValue must run on the main thread, where text-change callbacks
                    // arrive. Once registered, the write can come back through onFieldChange as a
                    // Password change and mark flag 0x2 for the next pass.
                    viewmodelPassword.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Same write-back as the password listener, here from the username field into
     * viewmodel.username.
     */
    private InverseBindingListener usernameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.username.getValue()
            //         is viewmodel.username.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(username);
            // localize variables for thread safety
            // viewmodel
            com.elvovan.rbapps.model.login.LoginViewModel viewmodel = mViewmodel;
            // viewmodel.username
            androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelUsername = null;

            if ((viewmodel) != (null)) {
                viewmodelUsername = viewmodel.username;
                if ((viewmodelUsername) != (null)) {
                    viewmodelUsername.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };

    /**
     * mapBindings walks root and fills a 19-slot array, indices 0 to 18, which the private
     * constructor unpacks.
     */
    public ActivityLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed local fields: slot 0 for username and slot 1 for Password,
        // matching the cases in onFieldChange. Each cast fixes which bindings slot feeds which
        // view field. A slot that disagrees with sViewsWithIds or the layout's tags throws
        // ClassCastException or binds the wrong view.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[18]
            , (com.caverock.androidsvg.SVGImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.EditText) bindings[14]
            , (com.google.android.material.chip.ChipGroup) bindings[5]
            , (com.google.android.material.chip.Chip) bindings[7]
            , (com.google.android.material.button.MaterialButton) bindings[16]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (com.google.android.material.chip.Chip) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (android.widget.ProgressBar) bindings[12]
            , (android.widget.ScrollView) bindings[10]
            , (com.google.android.material.chip.Chip) bindings[9]
            , (android.widget.TextView) bindings[17]
            , (com.google.android.material.chip.Chip) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tags that mapBindings used to locate these views.
        this.mboundView0.setTag(null);
        this.password.setTag(null);
        this.username.setTag(null);
        // Tags the root with this binding so later lookups on the same view return it.
        setRootTag(root);
        // Must come last: it needs the views assigned above. Field initializers run before this
        // body, so invalidateAll replaces the all-ones start value of mDirtyFlags with exactly
        // 0x8.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because 0x8 alone passes every test in
                // executeBindings (0xf, 0xd, 0xe and 0x8).
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one from a setter whose rebind has not run
            // yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is this binding's variable id for viewmodel; any other id is ignored and reported with
        // false. The cast throws ClassCastException if the object is not a LoginViewModel.
        if (3 == variableId) {
            setViewmodel((com.elvovan.rbapps.model.login.LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.elvovan.rbapps.model.login.LoginViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Flag 0x4 passes both 0xd and 0xe. Both fields then re-read their LiveData and move
            // their registrations to the new view-model's objects.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 for username, 1 for
        // Password. Unknown slots return false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelUsername((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewmodelPassword((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelUsername(androidx.lifecycle.MutableLiveData<java.lang.String> Viewmodel, int fieldId) {
        // Only fieldId 0 sets the dirty bit. Returning true tells the base class to schedule a
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelPassword(androidx.lifecycle.MutableLiveData<java.lang.String> Viewmodel, int fieldId) {
        // Same as the username handler but sets 0x2, so only the password branch reruns.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings()  {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives during this pass
            // sets fresh bits. That change is handled by a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewmodelUsernameGetValue = null;
        com.elvovan.rbapps.model.login.LoginViewModel viewmodel = mViewmodel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelUsername = null;
        java.lang.String viewmodelPasswordGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelPassword = null;

        // Example: after setViewmodel, dirtyFlags is 0x4, which passes both 0xd and 0xe, so both
        // fields are re-read. A later Password change gives 0x2, which passes only 0xe.
        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xdL) != 0) {

                if (viewmodel != null) {
                    // read viewmodel.username
                    viewmodelUsername = viewmodel.username;
                }
                // Runs even when viewmodelUsername is null, so the LiveData previously held in
                // slot 0 is unregistered when the view-model is cleared or replaced.
                updateLiveDataRegistration(0, viewmodelUsername);


                if (viewmodelUsername != null) {
                    // read viewmodel.username.getValue()
                    viewmodelUsernameGetValue = viewmodelUsername.getValue();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                if (viewmodel != null) {
                    // read viewmodel.Password
                    viewmodelPassword = viewmodel.Password;
                }
                // Slot 1 is the Password registration, kept current for the same reason as slot 0.
                updateLiveDataRegistration(1, viewmodelPassword);


                if (viewmodelPassword != null) {
                    // read viewmodel.Password.getValue()
                    viewmodelPasswordGetValue = viewmodelPassword.getValue();
                }
            }
        }
        // With no view-model or no value, viewmodelPasswordGetValue stays null and null is what
        // setText receives.
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.password, viewmodelPasswordGetValue);
        }
        // Runs only on the full pass after invalidateAll. It attaches the inverse listeners so
        // typing writes back to the view-model; later passes leave the watchers in place.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.password, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)passwordandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.username, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)usernameandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.username, viewmodelUsernameGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.username
        flag 1 (0x2L): viewmodel.Password
        flag 2 (0x4L): viewmodel
        flag 3 (0x8L): null
    flag mapping end*/
}
