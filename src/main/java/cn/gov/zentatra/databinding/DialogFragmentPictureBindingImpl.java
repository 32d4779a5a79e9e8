/*
 * Binds the picture dialog layout by mapping its three views that have ids into array slots and
 * passing them to the parent's final fields. Nothing else is bound, so executeBindings only marks
 * the binding clean, and setVariable accepts any index without storing the value.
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

public class DialogFragmentPictureBindingImpl extends DialogFragmentPictureBinding {
	@Nullable
	private static final IncludedLayouts sIncludes;

	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {
		sIncludes = null;
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.tv_camera, 1);
		sViewsWithIds.put(R.id.tv_picture, 2);
		sViewsWithIds.put(R.id.tv_cancel, 3);
	}

	@NonNull
	private final LinearLayoutCompat mRoot;

	private long mDirtyFlags = -1L;

	public DialogFragmentPictureBindingImpl(@Nullable DataBindingComponent bindingComponent,
			@NonNull View root) {
		// Four slots: index 0 is the root, and indices 1 to 3 come from the ids in sViewsWithIds.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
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

	private DialogFragmentPictureBindingImpl(DataBindingComponent bindingComponent, View root,
			Object[] mapBindings) {
		super(bindingComponent, root, 0
				, (AppCompatTextView) mapBindings[1]
				, (AppCompatTextView) mapBindings[3]
				, (AppCompatTextView) mapBindings[2]
				);
		this.mRoot = (LinearLayoutCompat) mapBindings[0];
		// Clears the root's layout tag once the root has been mapped. setRootTag then attaches
		// this binding to the root view, and invalidateAll schedules the first bind.
		this.mRoot.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
}
