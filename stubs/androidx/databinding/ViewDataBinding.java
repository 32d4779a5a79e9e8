package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * Stand-in for the AndroidX data binding runtime (not served here). A binding holds its root and
 * the views that the generated *BindingImpl maps by id; bindings run at once when rebound.
 */
public abstract class ViewDataBinding implements ViewBinding {
    private final View mRoot;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.mRoot = root;
    }

    /** Slot 0 is the root; slot N is the view whose id maps to N in {@code viewsWithIds}. */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        bindings[0] = root;
        if (viewsWithIds != null) {
            for (int i = 0; i < viewsWithIds.size(); i++) {
                bindings[viewsWithIds.valueAt(i)] = root.findViewById(viewsWithIds.keyAt(i));
            }
        }
        return bindings;
    }

    protected void setRootTag(View view) {
        view.setTag(this);
    }

    protected void requestRebind() {
        executeBindings();
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    public void unbind() {
        if (mRoot.getTag() == this) {
            mRoot.setTag(null);
        }
    }

    @Override
    public View getRoot() {
        return mRoot;
    }

    /** Included layouts of a binding; none of this app's layouts has any. */
    protected static class IncludedLayouts {
    }

}
