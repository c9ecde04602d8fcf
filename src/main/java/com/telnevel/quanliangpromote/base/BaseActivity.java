package com.telnevel.quanliangpromote.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity基类: onCreate sets the content view from getLayOutId() and then calls initView(), so
 * findView works from initView on.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayOutId());
        initView();
    }

    /**
     * 布局id
     */
    protected abstract int getLayOutId();

    /**
     * 初始化控件,在布局设置之后调用
     */
    protected abstract void initView();

    /**
     * findViewById cast to the type the caller expects.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int viewId) {
        return (T) findViewById(viewId);
    }
}
