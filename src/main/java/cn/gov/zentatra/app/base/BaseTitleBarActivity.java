/*
 * Base activity for screens with a shared title bar. Once a layout is set, it finds the bar's
 * views and installs the toolbar as the action bar, with a back arrow in place of the title. A tap
 * on that arrow goes to goBack, which subclasses may override.
 */
package cn.gov.zentatra.app.base;

import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import cn.gov.zentatra.R;
import com.king.frame.mvvmframe.base.BaseActivity;
import com.king.frame.mvvmframe.base.BaseViewModel;

public abstract class BaseTitleBarActivity<VM extends BaseViewModel,VDB extends ViewDataBinding> extends BaseActivity<VM,VDB> {
    /**
     * Filled only by setContentView(int). Each field stays null when the layout has no view with
     * the matching id.
     */
    protected Toolbar toolbar;
    protected AppCompatTextView leftText;
    protected AppCompatTextView titleText;
    protected AppCompatImageView backIcon;
    protected AppCompatTextView rightText;
    protected AppCompatTextView secondaryText;

    /**
     * 点击左侧按钮
     */
    public void goBack(){
        finish();
    }

    /**
     * 不要在BaseActivity的生命周期中访问未初始化的控件
     */
    public void setupToolbar(){
        // Layouts without a toolbar skip the whole action bar setup.
        if (toolbar == null){
            return;
        }
        toolbar.setNavigationIcon(R.drawable.ic_ab_arrow_back);
        //支持ToolBar
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            //隐藏系统自带标题
            actionBar.setDisplayShowTitleEnabled(false);
            //显示返回箭头
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            // The up arrow enabled in setupToolbar reports this id. Returning true marks the tap
            // as handled.
            case android.R.id.home: {
                goBack();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        toolbar = findViewById(R.id.toolbar);
        leftText = findViewById(R.id.tv_left);
        titleText = findViewById(R.id.tv_title);
        backIcon = findViewById(R.id.img_back);
        rightText = findViewById(R.id.tv_right);
        secondaryText = findViewById(R.id.tv_secondary);
        // Must come after the lookups above, because setupToolbar reads the toolbar field they
        // set.
        setupToolbar();
    }
}
