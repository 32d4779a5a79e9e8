/*
 * Concrete binding for the download dialog. mapBindings gathers the root and three id-listed views
 * into a four-slot array, and the constructor assigns them to the base fields and requests a
 * rebind. With no variables or observed fields, rebinding only clears the dirty flag.
 */
package cn.gov.zentatra.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gov.zentatra.view.CircleProgressBar;

import cn.gov.zentatra.R;

public class DialogFragmentDownloadApkBindingImpl extends DialogFragmentDownloadApkBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.progress, 2);
        // Slot 1 is tv_title, 2 is progress and 3 is tv_install; the constructor decides which
        // field each slot feeds.
        sViewsWithIds.put(R.id.tv_install, 3);
    }

    // views
    @NonNull
    private final LinearLayoutCompat rootLayout;

    private long dirtyFlags = -1L;

    public DialogFragmentDownloadApkBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private DialogFragmentDownloadApkBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 (progress) becomes progressBar, slot 3 (tv_install) becomes titleText and slot 1
        // (tv_title) becomes messageText.
        super(bindingComponent, root, 0
        , (CircleProgressBar) bindings[2]
        , (AppCompatTextView) bindings[3]
        , (AppCompatTextView) bindings[1]
        );
        this.rootLayout = (LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flag; no view property is written here, so a rebind changes nothing on
        // screen.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
