/*
 * Gives the binding library the binding class for each of this app's data-bound layouts.
 * getDataBinder turns a layout resource id into a small local number, checks the root view's tag,
 * and then builds the binding. getLayoutId goes the other way, from a root tag to a resource id,
 * and convertBrIdToString gives binding variable ids their names. Every lookup table is filled
 * once in a static initializer and only read after that.
 */
package com.elvovan.rbapps;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elvovan.rbapps.databinding.ActivityDashboardBindingImpl;
import com.elvovan.rbapps.databinding.ActivityLoginBindingImpl;
import com.elvovan.rbapps.databinding.ActivityUpdateStateBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What the data-binding compiler would generate for this app: it maps the three data-bound
 * layouts to their BindingImpl classes, checking the root tag "layout/NAME_0" that each layout
 * carries.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
     * mean that a layout is not one of these.
     */
    private static final int LAYOUT_ACTIVITYDASHBOARD = 1;
    private static final int LAYOUT_ACTIVITYLOGIN = 2;
    private static final int LAYOUT_ACTIVITYUPDATESTATE = 3;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dashboard, LAYOUT_ACTIVITYDASHBOARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_update_state, LAYOUT_ACTIVITYUPDATESTATE);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, R.layout.activity_login gives 2, while a layout id from any other module
        // gives 0 and the method returns null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A data-bound root always carries its tag, so a missing tag means the view was not
            // inflated from one of these layouts.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYDASHBOARD:
                    // The tag must match the full string, including the _0 suffix; any other tag
                    // throws an IllegalArgumentException that names the tag it received.
                    if ("layout/activity_dashboard_0".equals(tag)) {
                        return new ActivityDashboardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_dashboard is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYLOGIN:
                    if ("layout/activity_login_0".equals(tag)) {
                        return new ActivityLoginBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYUPDATESTATE:
                    if ("layout/activity_update_state_0".equals(tag)) {
                        return new ActivityUpdateStateBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_update_state is invalid. Received: " + tag);
            }
        }
        return null;
    }

    /**
     * Only layouts with a merge root have several root views; none of these does.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0, the same as an unknown tag, so callers can treat 0 as meaning no
        // layout.
        if (tag == null) {
            return 0;
        }
        Integer layoutId = InnerLayoutIdLookup.sKeys.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id that is not stored, so any id above 3 has no
        // name; 3 gives "viewmodel".
        return InnerBrLookup.sKeys.get(localId);
    }

    /**
     * The mapper of the databinding-adapters library, whose binding adapters the layouts use.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Binding variable ids mapped to their names; id 0, "_all", stands for every variable at once.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(4);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "activity");
            sKeys.put(2, "update");
            sKeys.put(3, "viewmodel");
        }
    }

    /**
     * The keys must be the same tag strings that getDataBinder checks, or a layout found by its
     * tag would fail that check.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

        static {
            sKeys.put("layout/activity_dashboard_0", R.layout.activity_dashboard);
            sKeys.put("layout/activity_login_0", R.layout.activity_login);
            sKeys.put("layout/activity_update_state_0", R.layout.activity_update_state);
        }
    }
}
