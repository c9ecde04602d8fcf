/*
 * Fills the purchase-record list from the server or from local storage. initAction takes the
 * recycler's context as the activity, then checks a first-use flag. On first use it fetches orders
 * over HTTP, converts them to record entities, saves them through the presenter and writes false
 * to the order_use preference. Otherwise it only reads the records the presenter already holds.
 * Each path sets a records adapter, an empty-list adapter or a no-network adapter, along with a
 * vertical linear layout manager. destroy closes the presenter that initAction created.
 */
package com.telnevel.quanliangpromote.service.buyrecord;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.database.room.entity.UserOrderRecordEntity;
import com.telnevel.quanliangpromote.database.room.rx.UserOrderPresenter;
import com.telnevel.quanliangpromote.http.HttpResponse;
import com.telnevel.quanliangpromote.http.config.ResultBean;
import com.telnevel.quanliangpromote.http.user.impl.UserOrder;
import com.telnevel.quanliangpromote.model.dao.UserOrderDao;
import com.telnevel.quanliangpromote.service.DefaultNullAdapterService;
import com.telnevel.quanliangpromote.service.DefaultUnInternetAdapterService;
import com.telnevel.quanliangpromote.service.home.HomeRecyclerService;
import com.telnevel.quanliangpromote.util.DateUtils;
import com.telnevel.quanliangpromote.util.ToastUtils;
import com.telnevel.quanliangpromote.util.UserUtils;
import com.telnevel.quanliangpromote.util.sp.SpUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 购买记录
 */
public class BuyRecordServiceImpl implements HomeRecyclerService {
    /**
     * Host activity, taken from the recycler's context in initAction; that context must be a
     * BaseActivity.
     */
    private BaseActivity activity;
    /**
     * Created anew on each getUserDaoList call and used by the HTTP callbacks as well; destroy
     * closes it.
     */
    private UserOrderPresenter userOrderPresenter;

    @Override
    public void initAction(RecyclerView recyclerView) {
        this.activity = (BaseActivity) recyclerView.getContext();
        this.getUserDaoList(recyclerView);
    }

    private void getUserDaoList(final RecyclerView recyclerView) {
        // True takes the server path; false loads only what the presenter has stored.
        final boolean userFirstUseToOrder = UserUtils.userFirstUseToOrder(this.activity);
        this.userOrderPresenter = new UserOrderPresenter(this.activity);
        if (userFirstUseToOrder) {
            this.getUserOrderRecords(recyclerView);
        } else {
            this.userOrderPresenter.getUserOrderRecords(userOrderRecordEntities -> {
                // The callback receives the stored records; a null or empty result shows the
                // empty-list adapter.
                recyclerView.setAdapter((ObjectUtils.isNotEmpty(userOrderRecordEntities) && userOrderRecordEntities.size() > 0 ?
                        new BuyRecordServiceAdapterService(userOrderRecordEntities) : new DefaultNullAdapterService()));
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            });
        }

    }

    private void getUserOrderRecords(final RecyclerView recyclerView) {
        new UserOrder(this.activity).findUserOrderById(new HttpResponse() {
            @Override
            public void error(Throwable e) {
                // Any request failure shows the no-network adapter and toasts the exception's
                // message; the order_use preference is left unchanged.
                final DefaultUnInternetAdapterService defaultUnInternetAdapterService = new DefaultUnInternetAdapterService();
                recyclerView.setAdapter(defaultUnInternetAdapterService);
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                ToastUtils.toastShowMsg(activity, e.getMessage());
            }

            @Override
            public void success(ResultBean resultBean) {
                final RecyclerView.Adapter adapter;

                // A false status or an empty data array uses the empty-list adapter, and the
                // preference write below still runs.
                if (resultBean.isStatus() && ObjectUtils.isNotEmpty(resultBean.getDataArray())) {
                    final JSONArray dataArray = resultBean.getDataArray();
                    final List<UserOrderDao> userOrderDaos = dataArray.toJavaList(UserOrderDao.class);
                    final List<UserOrderRecordEntity> entities = BuyRecordServiceImpl.this.userOrderDaoCopyToUserOrderRecordEntity(userOrderDaos);
                    // Passes addAll as the callback, so stored records are appended to the same
                    // list the adapter below is given.
                    BuyRecordServiceImpl.this.userOrderPresenter.getUserOrderRecords(entities::addAll);
                    adapter = new BuyRecordServiceAdapterService(entities);
                    // Saves the converted server records through the presenter; the result
                    // callback does nothing.
                    BuyRecordServiceImpl.this.userOrderPresenter.addUserOrder(entities, bool -> {
                    });
                } else {
                    adapter = new DefaultNullAdapterService();
                }
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                // Runs after either success branch, whether records came back or not, and never on
                // error.
                SpUtils.putBoolean(activity, "USER_PF", "order_use", false);
            }
        });
    }

    /**
     * Converts server orders to entities field by field. The pay amount becomes its plain decimal
     * string, so a value of 1.5E+3 gives "1500" rather than scientific notation. The pay type is
     * narrowed to int, and both times are formatted by DateUtils. A null or empty input yields an
     * empty list.
     */
    private List<UserOrderRecordEntity> userOrderDaoCopyToUserOrderRecordEntity(final List<UserOrderDao> userOrderDaos) {
        final List<UserOrderRecordEntity> userOrderRecordEntities = new LinkedList<>();
        if (ObjectUtils.isNotEmpty(userOrderDaos)) {
            userOrderDaos.forEach(order -> userOrderRecordEntities.add(
                    new UserOrderRecordEntity(order.getId(), order.getOrderStatus(),
                            order.getPayMoney().toPlainString(), order.getPayOfType().intValue(),
                            DateUtils.dateFormat(order.getUpdateTime()),
                            DateUtils.dateFormat(order.getCreateTime()), order.getOrderType())
            ));
        }
        return userOrderRecordEntities;
    }

    /**
     * Closes the presenter only if initAction created one; otherwise it does nothing.
     */
    public void destroy() {
        if (ObjectUtils.isNotEmpty(this.userOrderPresenter)) {
            this.userOrderPresenter.close();
        }
    }

    @Override
    public RecyclerView findViewIdByRecyclerView(int resId) {
        return null;
    }

    @Override
    public RecyclerView getSwitchRecyclerView() {
        return null;
    }
}
