/*
 * Sets up the home fragment's central list. findViewIdByRecyclerView fetches the home_recyclerId
 * view from the fragment, and initAction gives that list a vertical linear layout, a bottom-gap
 * decoration of 0 dp and a new HomeRecyclerAdapterService.
 */
package com.telnevel.quanliangpromote.service.home;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseFragment;

/**
 * @ClassName HomeRecyclerServiceImpl
 * @Description : 首页列表实现
 */
public class HomeRecyclerServiceImpl implements HomeRecyclerService {
    BaseFragment fragment;


    public HomeRecyclerServiceImpl(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public RecyclerView findViewIdByRecyclerView(int viewId) {
        // Ignores viewId and always returns the home_recyclerId view.
        return fragment.find(R.id.home_recyclerId);
    }

    @Override
    public void initAction(RecyclerView recyclerView) {
        //设置属性
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(fragment.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // A spacing of 0 dp gives every row a zero bottom offset.
        recyclerView.addItemDecoration(new HomeRecyclerVerticalItemDecoration(0, fragment.getContext()));
        HomeRecyclerAdapterService homeRecyclerAdapterService = new HomeRecyclerAdapterService();
        recyclerView.setAdapter(homeRecyclerAdapterService);
    }

    @Override
    public RecyclerView getSwitchRecyclerView() {
        // Always null here.
        return null;
    }

}
