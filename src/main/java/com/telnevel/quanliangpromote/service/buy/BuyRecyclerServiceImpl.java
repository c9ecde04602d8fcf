/*
 * Fetches the current user's VIP record and fills the given RecyclerView with the one-row purchase
 * page. On a request error it shows the no-network adapter instead. initAction does all the work;
 * the other two interface methods return null.
 */
package com.telnevel.quanliangpromote.service.buy;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.http.HttpResponse;
import com.telnevel.quanliangpromote.http.config.ResultBean;
import com.telnevel.quanliangpromote.http.user.impl.UserVip;
import com.telnevel.quanliangpromote.model.dao.UserVipDao;
import com.telnevel.quanliangpromote.service.DefaultUnInternetAdapterService;
import com.telnevel.quanliangpromote.service.home.HomeRecyclerService;
import com.telnevel.quanliangpromote.util.sp.SpUtils;
import com.telnevel.quanliangpromote.view.activity.BuyActivity;

public class BuyRecyclerServiceImpl implements HomeRecyclerService {

    private BuyActivity activity;

    @Override
    public RecyclerView findViewIdByRecyclerView(int id) {
        return null;
    }

    @Override
    public void initAction(RecyclerView recyclerView) {
        // The list must sit inside a BuyActivity; the cast fails for any other host.
        activity = (BuyActivity) recyclerView.getContext();
        new UserVip(activity).findUserVipByUserIdLoading(new HttpResponse() {
            @Override
            public void error(Throwable e) {
                // On a request error the list gets the no-network adapter and no purchase page is
                // built.
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                DefaultUnInternetAdapterService defaultUnInternetAdapterService = new DefaultUnInternetAdapterService();
                recyclerView.setAdapter(defaultUnInternetAdapterService);
            }

            @Override
            public void success(ResultBean resultBean) {
                // The pay hint is initialised on every successful response, whatever its status.
                activity.initPayHint();
                UserVipDao userVipDao = null;
                // userVipDao stays null unless status is true and data is non-empty. Only then is
                // the record parsed and saved under "USER_PF"/"user_vip".
                if(resultBean.isStatus()){
                    if(!ObjectUtils.isEmpty(resultBean.getData())){
                        userVipDao = resultBean.getData().toJavaObject(UserVipDao.class);
                        SpUtils.putJsonObject(activity, "USER_PF", "user_vip", resultBean.getData());
                    }
                }
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                BuyRecyclerAdapterService buyRecyclerAdapterService = new BuyRecyclerAdapterService(userVipDao);
                recyclerView.setAdapter(buyRecyclerAdapterService);
                // A cache size of 0 keeps no off-screen holders, so the row is rebound when it
                // returns.
                recyclerView.setItemViewCacheSize(0);
                // Empty data clears the saved record whatever the status. If status is false but
                // data is present, the saved record is kept and the adapter still gets null.
                if(ObjectUtils.isEmpty(resultBean.getData())){
                    SpUtils.remove(activity, "USER_PF", "user_vip");
                }

            }
        });

    }

    @Override
    public RecyclerView getSwitchRecyclerView() {
        return null;
    }

}
