/*
 * Shows VipPrivilegeRecyclerAdapterService items in a two-row grid that scrolls horizontally.
 * initAction puts the layout manager and adapter on the view it is given, then stores that view as
 * the one findViewIdByRecyclerView searches. getSwitchRecyclerView always returns null.
 */
package com.telnevel.quanliangpromote.service.buy;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevel.quanliangpromote.service.home.HomeRecyclerService;

public class VipPrivilegeRecyclerServiceImpl implements HomeRecyclerService {
    private RecyclerView recyclerView;

    public VipPrivilegeRecyclerServiceImpl(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView findViewIdByRecyclerView(int resId) {
        return this.recyclerView.findViewById(resId);
    }

    @Override
    public void initAction(RecyclerView recyclerView) {
        // The grid's context comes from the view passed to the constructor, not from the argument,
        // so a view must be supplied at construction even though the argument is the one
        // configured.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this.recyclerView.getContext(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(new VipPrivilegeRecyclerAdapterService());
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView getSwitchRecyclerView() {
        return null;
    }
}
