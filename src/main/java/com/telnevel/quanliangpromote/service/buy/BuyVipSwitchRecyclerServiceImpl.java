/*
 * Loads the VIP plan list and fills the given RecyclerView with it. A loading adapter is shown
 * while the request runs. On success with data, the plans are sorted by vipType and shown in a
 * two-column staggered grid, and every selection is passed to the callback given in the
 * constructor. Empty data swaps in the no-network adapter and shows a toast. A request error only
 * shows the toast, so the loading adapter stays.
 */
package com.telnevel.quanliangpromote.service.buy;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.http.HttpResponse;
import com.telnevel.quanliangpromote.http.config.ResultBean;
import com.telnevel.quanliangpromote.http.vipsection.impl.VipSection;
import com.telnevel.quanliangpromote.model.dao.VipSectionDao;
import com.telnevel.quanliangpromote.service.DefaultUnInternetAdapterService;
import com.telnevel.quanliangpromote.service.LoadingAdapterService;
import com.telnevel.quanliangpromote.service.home.HomeRecyclerService;
import com.telnevel.quanliangpromote.util.ToastUtils;
import com.telnevel.quanliangpromote.view.activity.BuyActivity;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public class BuyVipSwitchRecyclerServiceImpl implements HomeRecyclerService {

    /**
     * Outside receiver of the selected plan. The adapter's callback forwards to it unchanged.
     */
    private BuyVipSwitchRecyclerAdapterService.BuyVipSwitchRecyclerAdapterOnClickInterface buyVipSwitchRecyclerAdapterOnClickInterface;

    @Override
    public RecyclerView findViewIdByRecyclerView(int id) {
        return null;
    }

    public BuyVipSwitchRecyclerServiceImpl(BuyVipSwitchRecyclerAdapterService.BuyVipSwitchRecyclerAdapterOnClickInterface buyVipSwitchRecyclerAdapterOnClickInterface) {
        this.buyVipSwitchRecyclerAdapterOnClickInterface = buyVipSwitchRecyclerAdapterOnClickInterface;
    }

    @Override
    public void initAction(RecyclerView recyclerView) {
        getNowPriceList(recyclerView);
    }

    private void getNowPriceList(RecyclerView recyclerView) {
        // The list must sit inside a BuyActivity; the cast fails for any other host.
        BuyActivity buyActivity = ((BuyActivity) recyclerView.getContext());
        VipSection vipSection = new VipSection(buyActivity);
        // Shows the loading state with a single-column layout and no cached holders before the
        // request starts.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(new LoadingAdapterService());
        recyclerView.setItemViewCacheSize(0);
        vipSection.getList(new HttpResponse() {

            @Override
            public void error(Throwable e) {
                // Only a toast is shown, so the loading adapter remains in the list.
                ToastUtils.toastShowMsg(buyActivity,"超时");
            }

            @Override
            public void success(ResultBean resultBean) {
                if (!ObjectUtils.isEmpty(resultBean.getDataArray())) {
                    List<VipSectionDao> vipSectionDaoList = resultBean.getDataArray().toJavaList(VipSectionDao.class);
                    // The layout switches to two columns only once data has arrived.
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                    // Sorts ascending by vipType. Stream sorting is stable, so plans with equal
                    // types keep the server's order. The sort builds a new list, so clearing it on
                    // detach does not touch the parsed list.
                    List<VipSectionDao> sortedList = vipSectionDaoList
                            .stream().sorted(Comparator.comparingInt(VipSectionDao::getVipType))
                            .collect(Collectors.toList());
                    // The adapter gets this RecyclerView so it can find holders on tap. Its
                    // callback passes each plan straight to the stored interface.
                    BuyVipSwitchRecyclerAdapterService buyVipSwitchRecyclerAdapterService = new BuyVipSwitchRecyclerAdapterService(sortedList, recyclerView, vipSectionDao -> {
                        buyVipSwitchRecyclerAdapterOnClickInterface.getPayPriceMsg(vipSectionDao);
                    });
                    recyclerView.setAdapter(buyVipSwitchRecyclerAdapterService);
                    recyclerView.setItemViewCacheSize(0);
                } else {
                    // Empty data resets the layout to one column and shows the no-network adapter
                    // before the toast.
                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                    recyclerView.setAdapter(new DefaultUnInternetAdapterService());
                    recyclerView.setItemViewCacheSize(0);
                    ToastUtils.toastShowMsg(buyActivity,"超时");
                }
            }

        });
    }

    @Override
    public RecyclerView getSwitchRecyclerView() {
        return null;
    }

}
