/*
 * Unlike the BaseActivity stub, this fragment does not observe the view model's messages, so
 * sendMessage shows nothing here.
 */
package com.king.frame.mvvmframe.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

/**
 * Stand-in for MVVMFrame 2.x (not served here). Inflates the layout, binds it, creates the view
 * model through the fragment's view-model factory, calls initData once the view exists and
 * initWindow once the dialog has its window.
 */
public abstract class BaseDialogFragment<VM extends BaseViewModel, VDB extends ViewDataBinding> extends AppCompatDialogFragment {
    private VM mViewModel;
    private VDB mBinding;

    public abstract int getLayoutId();

    public abstract void initData(@Nullable Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        mBinding = DataBindingUtil.bind(root);
        mViewModel = new ViewModelProvider(this).get(Generics.<VM>viewModelClass(getClass()));
        getLifecycle().addObserver(mViewModel);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null && getDialog().getWindow() != null) {
            initWindow(getDialog().getWindow());
        }
    }

    protected void initWindow(Window window) {
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mBinding != null) {
            mBinding.unbind();
        }
    }

    public VM getViewModel() {
        return mViewModel;
    }

    public VDB getBinding() {
        return mBinding;
    }
}
