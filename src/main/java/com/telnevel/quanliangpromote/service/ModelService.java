/*
 * Shows the speed-mode switching list in a styled dialog and lets the list close it. onCreate
 * builds a SwitchRecyclerServiceImpl around this service and a new RecyclerView, puts that view
 * into an AlertDialog, shows it, then sets the window background, animation and width. The dialog
 * is kept in a field so the switch list can dismiss it through closeAlertDialog after a login
 * redirect or a finished mode change.
 */
package com.telnevel.quanliangpromote.service;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.service.appswitch.SwitchRecyclerServiceImpl;
import com.telnevel.quanliangpromote.service.home.HomeRecyclerService;

/**
 * @Description: 加速模式切换 服务层
 */
public class ModelService {

    /**
     * 弹框
     */
    private AlertDialog alertDialog;

    /**
     * 初始化弹框
     */
    public void onCreate(Context context) {
        HomeRecyclerService homeRecyclerService = new SwitchRecyclerServiceImpl(this);
        homeRecyclerService.initAction(new RecyclerView(context));
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.MyAlertDialog);
        try {
            dialog.setView(homeRecyclerService.getSwitchRecyclerView());
            alertDialog = dialog.show();
            // Window styling is applied after show(), to the dialog that show() returned.
            Window window = alertDialog.getWindow();
            window.setBackgroundDrawableResource(R.drawable.unified_radius);
            //窗口动画
            window.setWindowAnimations(R.style.dialogAnim);
            //宽度
            Display d = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
            Point size = new Point();
            d.getSize(size);
            // Width is 85% of the display width, truncated: a display 1080 px wide gives 918 px.
            layoutParams.width = (int) (size.x * 0.85);
            alertDialog.getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
            Log.e("ModelService", e.getMessage());
        }
    }

    /**
     * 关闭弹框
     */
    public void closeAlertDialog() {
        // Guards against calls made before onCreate has shown a dialog.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }
}
