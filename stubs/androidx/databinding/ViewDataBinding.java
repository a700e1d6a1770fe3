// Stand-in for androidx.databinding.ViewDataBinding (databinding-runtime is not served): finds a
// layout's bound views by their "binding_N" tags and ids, binds included layouts, watches the
// bound Observables and runs executeBindings on the main looper when something changed.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding extends BaseObservable {
    private static final String BINDING_TAG_PREFIX = "binding_";
    private static final String LAYOUT_TAG_PREFIX = "layout/";
    private static final Map<View, ViewDataBinding> ROOT_BINDINGS = new WeakHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final DataBindingComponent mBindingComponent;
    private final View mRoot;
    private final FieldListener[] mLocalFieldObservers;
    private ViewDataBinding mContainingBinding;
    private boolean mPendingRebind;
    private boolean mIsExecutingPendingBindings;
    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            // Rebinds whether or not the root is attached; the library, from API 19, waits until
            // the root is attached to a window before it rebinds.
            executePendingBindings();
        }
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mBindingComponent = (DataBindingComponent) bindingComponent;
        mRoot = root;
        mLocalFieldObservers = new FieldListener[localFieldCount];
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    public View getRoot() {
        return mRoot;
    }

    protected void setRootTag(View view) {
        synchronized (ROOT_BINDINGS) {
            // Roots are kept in a static weak map; the library stores the binding in the view's
            // R.id.dataBinding tag.
            ROOT_BINDINGS.put(view, this);
        }
    }

    static ViewDataBinding getBinding(View view) {
        synchronized (ROOT_BINDINGS) {
            return view == null ? null : ROOT_BINDINGS.get(view);
        }
    }

    /** Makes this binding (an included layout's) rebind as part of its containing binding. */
    protected void setContainedBinding(ViewDataBinding included) {
        if (included != null) {
            included.mContainingBinding = this;
        }
    }

    /** Schedules executePendingBindings on the main looper, once, unless one is already pending. */
    protected void requestRebind() {
        if (mContainingBinding != null) {
            mContainingBinding.requestRebind();
            return;
        }
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        // Posts to a main-looper Handler; the library posts a Choreographer frame callback from
        // API 16, so there the rebind waits for the next frame.
        MAIN.post(mRebindRunnable);
    }

    /** Runs the pending bindings now; must be called on the main thread. */
    public void executePendingBindings() {
        if (mContainingBinding != null) {
            mContainingBinding.executePendingBindings();
        } else {
            executeBindingsInternal();
        }
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executeBindingsInternal();
    }

    private void executeBindingsInternal() {
        if (mIsExecutingPendingBindings) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mIsExecutingPendingBindings = true;
        try {
            executeBindings();
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    /**
     * Watches {@code observable} as local field {@code localFieldId} in place of what was there:
     * its property changes reach onFieldChange and rebind when that reports a change.
     */
    protected boolean updateRegistration(int localFieldId, Observable observable) {
        FieldListener listener = mLocalFieldObservers[localFieldId];
        if (listener != null) {
            if (listener.target == observable) {
                return false;
            }
            listener.target.removeOnPropertyChangedCallback(listener);
            mLocalFieldObservers[localFieldId] = null;
        }
        if (observable == null) {
            return false;
        }
        // The observable holds this listener, and the listener holds the binding strongly; the
        // library's listeners reach the binding through a WeakReference.
        listener = new FieldListener(localFieldId, observable);
        mLocalFieldObservers[localFieldId] = listener;
        observable.addOnPropertyChangedCallback(listener);
        return true;
    }

    private void handleFieldChange(int localFieldId, Object object, int fieldId) {
        if (onFieldChange(localFieldId, object, fieldId)) {
            requestRebind();
        }
    }

    private final class FieldListener extends Observable.OnPropertyChangedCallback {
        final int localFieldId;
        final Observable target;

        FieldListener(int localFieldId, Observable target) {
            this.localFieldId = localFieldId;
            this.target = target;
        }

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            handleFieldChange(localFieldId, sender, propertyId);
        }
    }

    /**
     * Collects a layout's bound views: the root (tag "layout/..._0") at 0, each view tagged
     * "binding_N" at N, each view whose id is in {@code viewsWithIds} at its index there, and the
     * binding of each included layout at the index {@code includes} gives it.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(DataBindingComponent bindingComponent, View view, Object[] bindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        if (getBinding(view) != null) {
            return;
        }
        Object tag = view.getTag();
        String tagString = tag instanceof String ? (String) tag : null;
        int index = -1;
        if (isRoot && tagString != null && tagString.startsWith(LAYOUT_TAG_PREFIX)) {
            // Any root with a layout tag takes index 0; the library reads the index from the
            // number after the tag's last underscore.
            index = 0;
        } else if (tagString != null && tagString.startsWith(BINDING_TAG_PREFIX)) {
            index = Integer.parseInt(tagString.substring(BINDING_TAG_PREFIX.length()));
        }
        if (index >= 0) {
            if (bindings[index] == null) {
                bindings[index] = view;
            }
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            int idIndex = viewsWithIds.get(view.getId(), -1);
            if (idIndex >= 0 && bindings[idIndex] == null) {
                bindings[idIndex] = view;
            }
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        int includeIndex = includes != null && index >= 0 ? index : -1;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (includeIndex >= 0 && bindInclude(bindingComponent, child, bindings, includes, includeIndex)) {
                continue;
            }
            mapBindings(bindingComponent, child, bindings, includes, viewsWithIds, false);
        }
    }

    private static boolean bindInclude(DataBindingComponent bindingComponent, View child, Object[] bindings,
            IncludedLayouts includes, int parentIndex) {
        Object tag = child.getTag();
        if (!(tag instanceof String) || !((String) tag).startsWith(LAYOUT_TAG_PREFIX)) {
            return false;
        }
        String name = (String) tag;
        name = name.substring(LAYOUT_TAG_PREFIX.length(), name.lastIndexOf('_'));
        String[] layouts = includes.layouts[parentIndex];
        if (layouts == null) {
            return false;
        }
        for (int k = 0; k < layouts.length; k++) {
            // Takes the first entry with this layout name, so a second include of the same layout
            // finds its index filled and stays unbound; the library walks the entries in order.
            if (layouts[k].equals(name)) {
                int bindingIndex = includes.indexes[parentIndex][k];
                if (bindings[bindingIndex] == null) {
                    bindings[bindingIndex] = DataBindingUtil.bind(bindingComponent, child,
                            includes.layoutIds[parentIndex][k]);
                }
                return true;
            }
        }
        return false;
    }

    /** The layouts that the views of a binding include, by the index of the including view. */
    protected static class IncludedLayouts {
        final String[][] layouts;
        final int[][] indexes;
        final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }
}
