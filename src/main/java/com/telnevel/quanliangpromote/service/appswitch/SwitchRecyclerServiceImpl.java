/*
 * Builds the speed-mode chooser list for the ModelService dialog. initAction takes a RecyclerView
 * made by the caller and gives it a vertical layout, an item decoration and a
 * SwitchRecyclerAdapterService. It keeps the view for getSwitchRecyclerView.
 * findViewIdByRecyclerView does no lookup and returns null. The adapter's switch callback saves
 * the chosen index and, after the loading screen, finishes the dialog.
 */
package com.telnevel.quanliangpromote.service.appswitch;

import android.content.Context;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.service.ModelService;
import com.telnevel.quanliangpromote.service.home.HomeRecyclerService;
import com.telnevel.quanliangpromote.service.home.HomeRecyclerVerticalItemDecoration;
import com.telnevel.quanliangpromote.util.LoadingUtils;
import com.telnevel.quanliangpromote.util.sp.SpUtils;

/**
 * @Description: 加速模式切换 recyclerview服务层
 */
public class SwitchRecyclerServiceImpl implements HomeRecyclerService {

    private final ModelService modelService;

    private RecyclerView recyclerView;

    public SwitchRecyclerServiceImpl(ModelService modelService) {
        this.modelService = modelService;
    }

    @Override
    public RecyclerView findViewIdByRecyclerView(int resId) {
        // The list view is not looked up here; it comes in through initAction.
        return null;
    }

    @Override
    public void initAction(RecyclerView recyclerView) {
        // The loading screen below casts this context to BaseActivity, so the RecyclerView must be
        // built on a BaseActivity context.
        Context context = recyclerView.getContext();
        //1.初始化recyclerview 容器
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        //2.加速模式 item间隔设置
        recyclerView.addItemDecoration(new HomeRecyclerVerticalItemDecoration(0, context));
        //3. 初始化适配器
        recyclerView.setAdapter(new SwitchRecyclerAdapterService(modelService, recyclerView, (position) -> {
            // The chosen mode is kept as main_sp/VIP_MODE, which the list reads the next time; then
            // the loading screen, the toast, and the dialog is closed.
            SpUtils.putInt(context, "main_sp", "VIP_MODE", position);
            // Without a ModelService the index is still saved, but no loading screen or toast is
            // shown and nothing is closed.
            if (modelService != null) {
                //加载界面
                new LoadingUtils((BaseActivity) context, "更新...").showLoading(600, () -> {
                    //切换成功提示
                    Toast.makeText(context, "模式切换成功", Toast.LENGTH_LONG).show();
                    modelService.closeAlertDialog();
                }, 1, R.style.MLoadingDialog);
            }
        }));
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView getSwitchRecyclerView() {
        return recyclerView;
    }
}
