package com.king.frame.mvvmframe.base;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

/**
 * Stand-in for MVVMFrame 2.x (not served here). Sets the content view through data binding,
 * creates the screen's view model (its class is the first type argument) through the activity's
 * view-model factory, lets it observe the lifecycle, shows its messages, then calls initData.
 */
public abstract class BaseActivity<VM extends BaseViewModel, VDB extends ViewDataBinding> extends AppCompatActivity {
    private VM mViewModel;
    private VDB mBinding;

    public abstract int getLayoutId();

    public abstract void initData(@Nullable Bundle savedInstanceState);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, getLayoutId());
        mViewModel = new ViewModelProvider(this).get(Generics.<VM>viewModelClass(getClass()));
        getLifecycle().addObserver(mViewModel);
        mViewModel.messageEvent.observe(this, message -> Toast.makeText(this, (String) message, Toast.LENGTH_SHORT).show());
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mViewModel != null) {
            getLifecycle().removeObserver(mViewModel);
        }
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

    public VDB getViewDataBinding() {
        return mBinding;
    }

    protected void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    protected void startActivityFinish(Class<?> cls) {
        startActivity(cls);
        finish();
    }
}
