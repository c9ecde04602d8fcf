package com.telnevel.quanliangpromote.service.buy;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevel.quanliangpromote.service.home.HomeRecyclerService;

public class VipPrivilegeRecyclerServiceImpl implements HomeRecyclerService {
    private RecyclerView baseActivity;

    public VipPrivilegeRecyclerServiceImpl(RecyclerView baseActivity) {
        this.baseActivity = baseActivity;
    }

    @Override
    public RecyclerView findViewIdByRecyclerView(int resId) {
        return (RecyclerView) this.baseActivity.findViewById(resId);
    }

    @Override
    public void initAction(RecyclerView baseActivity) {
        // The context comes from the RecyclerView given to the constructor; the field is replaced
        // by the argument only after setup, so later findViewIdByRecyclerView calls search the
        // argument instead.
        final GridLayoutManager linearLayoutManager1 = new GridLayoutManager(this.baseActivity.getContext(), 2);
        // With HORIZONTAL orientation the span count of 2 means two rows, and items fill columns
        // of two from left to right.
        linearLayoutManager1.setOrientation(GridLayoutManager.HORIZONTAL);
        baseActivity.setLayoutManager(linearLayoutManager1);
        baseActivity.setAdapter(new VipPrivilegeRecyclerAdapterService());
        this.baseActivity = baseActivity;
    }

    @Override
    public RecyclerView getSwitchRecyclerView() {
        return null;
    }
}
