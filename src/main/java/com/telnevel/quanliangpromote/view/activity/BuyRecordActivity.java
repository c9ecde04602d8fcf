/*
 * Shows the purchase history. initView builds the view holder, hands the record recycler to
 * BuyRecordServiceImpl, places a header fragment and then requests storage permissions. The
 * service is destroyed together with the activity.
 */
package com.telnevel.quanliangpromote.view.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.service.buyrecord.BuyRecordServiceImpl;
import com.telnevel.quanliangpromote.util.FragmentUtils;
import com.telnevel.quanliangpromote.util.sd.StoragePermissions;
import com.telnevel.quanliangpromote.view.fragment.HeaderFragment;

/**
 * 购买记录
 */
public class BuyRecordActivity extends BaseActivity {

    private static final String TITLE = "购买记录";

    private BuyRecordActivityField buyRecordActivityField;

    /**
     * Service
     */
    private BuyRecordServiceImpl buyRecordService;

    /**
     * header
     */
    private HeaderFragment headerFragment;

    private int backImgId;

    @Override
    protected void initView() {
        // Set before initRecyclerView because the header is built from this value; assigning it
        // later would leave the header with 0.
        backImgId = R.drawable.error;
        buyRecordActivityField = new BuyRecordActivityField();
        initRecyclerView();
        //申请sd读写权限
        StoragePermissions.getStoragePermissions(this);
    }

    /**
     * RecyclerView初始化
     */
    private void initRecyclerView() {
        // This FragmentUtils targets the header container and lives only for this call.
        final FragmentUtils fragmentUtils = new FragmentUtils(this, buyRecordActivityField.getHeaderFragment());
        buyRecordService = new BuyRecordServiceImpl();
        buyRecordService.initAction(buyRecordActivityField.getRecyclerView());
        // The header is created once and reused if this method runs again.
        if(ObjectUtils.isEmpty(headerFragment)){
            headerFragment = new HeaderFragment(TITLE,backImgId);
        }
        fragmentUtils.beginTransaction(headerFragment,true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity destroyed before initView reached the service.
        if(ObjectUtils.isNotEmpty(buyRecordService)){
            buyRecordService.destroy();
        }
    }

    @Override
    protected int getLayOutId() {
        return R.layout.activity_buy_record;
    }

    private class BuyRecordActivityField {

        private final RecyclerView recyclerView;

        /**
         * header
         **/
        private final int headerFragment;

        private BuyRecordActivityField() {
            this.recyclerView = findView(R.id.buy_record_recycler_view);
            this.headerFragment = R.id.header_fragment;
        }

        public int getHeaderFragment() {
            return headerFragment;
        }

        public RecyclerView getRecyclerView() {
            return recyclerView;
        }
    }

}
