package com.telnevel.quanliangpromote.service.home;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @ClassName HomeRecyclerService
 * @Description : 首页的 列表box
 */
public interface HomeRecyclerService {

    /**
     * 根据ID获取相对应的 RecyclerView
     */
    RecyclerView findViewIdByRecyclerView(int viewId);


    /**
     * 初始化相关设置
     * @param recyclerView
     */
    void initAction(RecyclerView recyclerView);


    /**
     * 获取切换的recyclerView
     */
    RecyclerView getSwitchRecyclerView();
}
