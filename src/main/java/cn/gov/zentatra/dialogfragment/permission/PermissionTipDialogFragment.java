/*
 * Shows a full-screen, top-aligned permission tip with a title and message, which neither back nor
 * an outside tap can dismiss. The Builder fills in the text before the fragment is shown, and
 * initData copies it into the views; the data view model is not used here.
 */
package cn.gov.zentatra.dialogfragment.permission;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;

import cn.gov.zentatra.R;
import cn.gov.zentatra.databinding.DialogFragmentPermissionTipBinding;

import com.king.frame.mvvmframe.base.DataViewModel;

public class PermissionTipDialogFragment extends PermissionBaseDialogFragment<DataViewModel, DialogFragmentPermissionTipBinding> {
    private String title;
    private String message;

    @Override
    protected void initWindow(Window window) {
        super.initWindow(window);
        // Takes the whole screen and pins the content to the top edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.TOP);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_permission_tip;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Only the builder sets the title and message, and the screen dismisses only the tip it
        // showed itself, so a tip that the system recreates closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
            return;
        }
        // Either value is null if the Builder setter was never called.
        getBinding().tvTitle.setText(title);
        getBinding().tvContent.setText(message);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Back and outside taps do not close the tip, so it stays until the code dismisses it.
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Collects the title and message, and create copies them into a new fragment; each create call
     * yields a separate instance.
     */
    public static class Builder {
        private String title;
        private String message;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public PermissionTipDialogFragment create() {
            PermissionTipDialogFragment tipDialogFragment = new PermissionTipDialogFragment();
            // The values go onto the new instance's fields, not into its arguments.
            tipDialogFragment.title = title;
            tipDialogFragment.message = message;
            return tipDialogFragment;
        }
    }

}
