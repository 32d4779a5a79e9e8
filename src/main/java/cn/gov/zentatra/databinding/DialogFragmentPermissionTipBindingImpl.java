/*
 * Binds the permission tip layout. The static table gives each view that has an id a slot. The
 * public constructor fills an array of slots from the view tree, and the private constructor hands
 * slots 1 and 2 to the parent fields. There are no variables or observed fields, so a bind pass
 * only clears the dirty flag.
 */
package cn.gov.zentatra.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;

import cn.gov.zentatra.R;

public class DialogFragmentPermissionTipBindingImpl extends DialogFragmentPermissionTipBinding {
	@Nullable
	private static final IncludedLayouts sIncludes;

	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {
		sIncludes = null;
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.tv_title, 1);
		sViewsWithIds.put(R.id.tv_tip, 2);
	}

	@NonNull
	private final LinearLayoutCompat mRoot;

	/**
	 * Starts with every bit set, so hasPendingBindings reports true until the first
	 * executeBindings clears the flag to zero.
	 */
	private long mDirtyFlags = -1L;

	public DialogFragmentPermissionTipBindingImpl(@Nullable DataBindingComponent bindingComponent,
			@NonNull View root) {
		// Three slots: index 0 for the root, and 1 and 2 for the views listed in sViewsWithIds.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			mDirtyFlags = 0L;
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			return mDirtyFlags != 0L;
		}
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 1L;
		}
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(int index, Object object, int fieldID) {
		return false;
	}

	@Override
	public boolean setVariable(int index, @Nullable Object value) {
		return true;
	}

	private DialogFragmentPermissionTipBindingImpl(DataBindingComponent bindingComponent,
			View root, Object[] mapBindings) {
		super(bindingComponent, root, 0
				, (AppCompatTextView) mapBindings[2]
				, (AppCompatTextView) mapBindings[1]
				);
		this.mRoot = (LinearLayoutCompat) mapBindings[0];
		this.mRoot.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
}
