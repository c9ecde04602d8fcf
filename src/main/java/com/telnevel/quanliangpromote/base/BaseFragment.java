package com.telnevel.quanliangpromote.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment基类: onCreateView inflates getLayoutId() and then calls initView(). The inflated view is
 * kept, so find works inside initView, before onCreateView has returned it.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 根布局
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        return rootView;
    }

    /**
     * 布局id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件,在布局加载之后调用
     */
    protected void initView() {
    }

    /**
     * findViewById on this fragment's inflated layout, cast to the type the caller expects.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T find(int viewId) {
        return (T) rootView.findViewById(viewId);
    }
}
