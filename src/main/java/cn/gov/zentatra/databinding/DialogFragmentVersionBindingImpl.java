/*
 * Binds the version dialog layout, whose root is a RelativeLayout. Seven views that have ids are
 * mapped into array slots 1 to 7 and passed to the parent fields in the order the parent
 * constructor declares. The dirty flag is the only state: invalidateAll sets it and requests a
 * rebind, executeBindings clears it, and hasPendingBindings reads it, each under the instance
 * lock.
 */
package cn.gov.zentatra.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;

import cn.gov.zentatra.R;

public class DialogFragmentVersionBindingImpl extends DialogFragmentVersionBinding {
	@Nullable
	private static final IncludedLayouts sIncludes;

	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {
		sIncludes = null;
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.iv_close, 1);
		sViewsWithIds.put(R.id.ll, 2);
		sViewsWithIds.put(R.id.tv_version, 3);
		sViewsWithIds.put(R.id.tv_size, 4);
		sViewsWithIds.put(R.id.tv_content_title, 5);
		sViewsWithIds.put(R.id.tv_content, 6);
		sViewsWithIds.put(R.id.tv_update, 7);
	}

	@NonNull
	private final RelativeLayout mRoot;

	private long mDirtyFlags = -1L;

	public DialogFragmentVersionBindingImpl(@Nullable DataBindingComponent bindingComponent,
			@NonNull View root) {
		// Eight slots: index 0 for the root and one for each of the seven ids in sViewsWithIds.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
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
		// Returning false tells the parent that no observed field changed. The parent was given
		// zero local fields, so there are none to watch.
		return false;
	}

	@Override
	public boolean setVariable(int index, @Nullable Object value) {
		return true;
	}

	private DialogFragmentVersionBindingImpl(DataBindingComponent bindingComponent, View root,
			Object[] mapBindings) {
		super(bindingComponent, root, 0
				, (AppCompatImageView) mapBindings[1]
				, (LinearLayoutCompat) mapBindings[2]
				, (AppCompatTextView) mapBindings[6]
				, (AppCompatTextView) mapBindings[5]
				, (AppCompatTextView) mapBindings[4]
				, (AppCompatTextView) mapBindings[7]
				, (AppCompatTextView) mapBindings[3]
				);
		this.mRoot = (RelativeLayout) mapBindings[0];
		this.mRoot.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
}
