/*
 * Bottom dialog with three tappable views, each of which reports index 0, 1 or 2 to an
 * OnPictureOptionListener and then dismisses. The listener is private and is set only through
 * Builder. Back press and outside taps are turned off in onStart, so the three views are the
 * user's way out.
 */
package cn.gov.zentatra.dialogfragment.picture;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import cn.gov.zentatra.R;
import cn.gov.zentatra.databinding.DialogFragmentPictureBinding;

import com.king.frame.mvvmframe.base.DataViewModel;

public class PictureDialogFragment extends HiltPictureDialogFragmentBase<DataViewModel, DialogFragmentPictureBinding> {
    /**
     * Null when Builder.setListener was never called; the click handlers then just dismiss.
     */
    private OnPictureOptionListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_picture;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // A dialog that the system recreates has no listener, so it closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
            return;
        }
        // Index mapping: tvCancel sends 0, tvTitle sends 1 and tvConfirm sends 2, whatever the
        // view names suggest.
        getBinding().tvCancel.setOnClickListener(this::onFirstOptionClick);
        getBinding().tvTitle.setOnClickListener(this::onSecondOptionClick);
        getBinding().tvConfirm.setOnClickListener(this::onThirdOptionClick);
    }

    private void onFirstOptionClick(View view) {
        if (listener != null) {
            // The listener runs before dismiss, so it still sees the fragment attached.
            listener.onOptionSelected(0);
        }
        dismiss();
    }

    private void onSecondOptionClick(View view) {
        if (listener != null) {
            listener.onOptionSelected(1);
        }
        dismiss();
    }

    private void onThirdOptionClick(View view) {
        if (listener != null) {
            listener.onOptionSelected(2);
        }
        dismiss();
    }

    @Override
    protected void initWindow(Window window) {
        super.initWindow(window);
        // Full width and content height, pinned to the bottom edge.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }
    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, so the guard skips the
        // cancel settings in that case.
        if (getDialog() != null) {
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
        }
    }

    /**
     * position is always 0, 1 or 2, as sent by this class's click handlers.
     */
    public interface OnPictureOptionListener {
        void onOptionSelected(int position);
    }

    public static class Builder {
        private OnPictureOptionListener listener;
        public Builder setListener(OnPictureOptionListener listener) {
            this.listener = listener;
            return this;
        }
        /**
         * The listener is kept in a plain field, not in arguments. A fragment the system recreates
         * has no listener, and it closes.
         */
        public PictureDialogFragment build() {
            PictureDialogFragment pictureDialogFragment = new PictureDialogFragment();
            pictureDialogFragment.listener = listener;
            return pictureDialogFragment;
        }
    }
}
