/*
 * Shows a modal message dialog that either asks for confirmation or only informs. A Builder copies
 * the message, type and listener into a new instance. initData then writes the message, adapts the
 * buttons for the tip type and wires the clicks, and the confirm button calls the listener before
 * dismissing. Back presses and outside touches do not close it.
 */
package cn.gov.zentatra.dialogfragment.confirm;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.gov.zentatra.R;
import cn.gov.zentatra.databinding.DialogFragmentConfirmBinding;

import com.king.frame.mvvmframe.base.DataViewModel;

public class ConfirmDialogFragment extends HiltBaseDialogFragment<DataViewModel, DialogFragmentConfirmBinding> {
    private OnConfirmListener listener;
    private String message;
    /**
     * build overwrites this with the builder's type, which is null unless setType was called. A
     * null type fails the TIP check, so the dialog then shows both buttons, like CONFIRM.
     */
    private DialogType type = DialogType.CONFIRM;

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment shows no dialog, so the flags are set only when a
        // dialog exists.
        if (getDialog() != null) {
            getDialog().setCancelable(false);// 按返回键不消失
            getDialog().setCanceledOnTouchOutside(false);// 点击界面其它地方不消失
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_confirm;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Only the builder sets the message, type and listener, so a dialog that the system
        // recreates has none of them: it closes instead of showing an empty message.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
            return;
        }
        getBinding().thirdText.setText(message);
        // For TIP, the confirm button is relabelled and the cancel button hidden, leaving one way
        // to close the dialog.
        if (DialogType.TIP == type) {
            getBinding().secondText.setText("确认");
            getBinding().firstText.setVisibility(View.GONE);
        }
        getBinding().secondText.setOnClickListener(this::onConfirmClick);
        getBinding().firstText.setOnClickListener(this::onCancelClick);
    }

    private void onConfirmClick(final View view) {
        // The listener is optional; the dialog closes either way.
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    private void onCancelClick(final View view) {
        dismiss();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public static enum DialogType {
        /**
         * 确认框
         */
        CONFIRM,

        /**
         * 提示框
         */
        TIP
    }

    public static class Builder {
        private DialogType type;
        private OnConfirmListener listener;
        private String message;

        public Builder setListener(final OnConfirmListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setMessage(final String message) {
            this.message = message;
            return this;
        }

        public Builder setType(final DialogType type) {
            this.type = type;
            return this;
        }

        public ConfirmDialogFragment build() {
            final ConfirmDialogFragment dialog = new ConfirmDialogFragment();
            dialog.message = this.message;
            dialog.type = this.type;
            dialog.listener = this.listener;
            return dialog;
        }
    }
}
