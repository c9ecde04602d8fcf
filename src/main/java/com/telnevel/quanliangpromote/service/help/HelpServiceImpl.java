/*
 * Wires the help list into a given RecyclerView: initAction builds a HelpServiceAdapter over
 * StaticConstant.ApplicationHelp.HELP_LIST and hands it to a RecyclerManagerUtils, which sets up a
 * linear layout.
 */
package com.telnevel.quanliangpromote.service.help;

import androidx.recyclerview.widget.RecyclerView;

import com.telnevel.quanliangpromote.base.StaticConstant;
import com.telnevel.quanliangpromote.service.home.HomeRecyclerService;
import com.telnevel.quanliangpromote.util.RecyclerManagerUtils;

/**
 * @ClassName HelpServiceImpl
 * @Description : 帮助实现类
 */
public class HelpServiceImpl implements HomeRecyclerService {
    /**
     * Each initAction call replaces it; it is only kept as a field.
     */
    private RecyclerManagerUtils recyclerManagerUtils;

    /**
     * Returns null, so callers must supply the RecyclerView to initAction themselves.
     */
    @Override
    public RecyclerView findViewIdByRecyclerView(int viewId) {
        return null;
    }

    @Override
    public void initAction(RecyclerView recyclerView) {
        //帮助列表
        recyclerManagerUtils = new RecyclerManagerUtils(recyclerView);
        HelpServiceAdapter helpServiceAdapter = new HelpServiceAdapter(StaticConstant.ApplicationHelp.HELP_LIST);
        recyclerManagerUtils.builderLinearLayoutManager(helpServiceAdapter);
    }

    @Override
    public RecyclerView getSwitchRecyclerView() {
        return null;
    }
}
