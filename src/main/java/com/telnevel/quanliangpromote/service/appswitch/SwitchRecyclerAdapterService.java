/*
 * Adapter for the three-row speed-mode chooser shown in the ModelService dialog: free, gold and
 * platinum. The selected row index is read once from main_sp under VIP_MODE into checkedItem, and
 * that row's checkbox is marked on bind. Tapping a row goes through a sign-in check and, for rows
 * other than 0, a VIP check. A permitted switch unchecks all visible rows, checks the tapped one
 * and hands the index to the switch callback, which in SwitchRecyclerServiceImpl saves it and
 * closes the dialog.
 */
package com.telnevel.quanliangpromote.service.appswitch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.StaticConstant;
import com.telnevel.quanliangpromote.model.MainSpeedModeSwitchDTO;
import com.telnevel.quanliangpromote.service.ModelService;
import com.telnevel.quanliangpromote.util.AnimationUtils;
import com.telnevel.quanliangpromote.util.ToastUtils;
import com.telnevel.quanliangpromote.util.UserUtils;
import com.telnevel.quanliangpromote.util.loading.ColorUtils;
import com.telnevel.quanliangpromote.view.activity.BuyActivity;
import com.telnevel.quanliangpromote.view.activity.LoginActivity;

import java.util.List;

/**
 * @Description: 加速模式切换 recyclerview适配器层
 */
public class SwitchRecyclerAdapterService extends RecyclerView.Adapter<SwitchRecyclerAdapterService.ViewHolder> {

    /**
     * Replaced by the parent's context each time a row is created; used for preferences, colors,
     * toasts and starting activities.
     */
    private Context context;

    private ModelService modelService;
    /**
     * 切换管理器
     */
    private SwitchRecyclerAdapterServiceI switchRecyclerAdapterServiceI;

    /**
     * 首次被选中的资源 默认免费
     */
    private int checkedItem;

    /**
     * recycler  view
     */
    private RecyclerView recyclerView;

    public SwitchRecyclerAdapterService(ModelService modelService, RecyclerView recyclerView, SwitchRecyclerAdapterServiceI switchRecyclerAdapterServiceI) {
        this.recyclerView = recyclerView;
        this.switchRecyclerAdapterServiceI = switchRecyclerAdapterServiceI;
        this.modelService = modelService;
        //读取已选模式前先取得上下文
        this.context = recyclerView.getContext();
        // checkedItem is read once here. Later a switch that goes ahead sets it to the new row.
        initCheckedItem();
    }

    @NonNull
    @Override
    public SwitchRecyclerAdapterService.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The stored context is refreshed from the parent; the click handlers below read it.
        context = parent.getContext();
        return new SwitchRecyclerAdapterService.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_switch_vip, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SwitchRecyclerAdapterService.ViewHolder holder, int position) {
        //vip模式状态
        vipItemStatus(holder, position);
    }

    /**
     * vip模式 item 状态
     * 默认三种模式:  免费/金牌/铂金
     *
     * @param holder
     * @param position
     */
    private void vipItemStatus(@NonNull SwitchRecyclerAdapterService.ViewHolder holder, int position) {
        // 复选项  默认不可点击
        holder.checkboxStatus.setClickable(false);
        //item 2 铂金分隔线 无分隔线
        if (2 == position) {
            // Only row 2, the platinum row, gets the badge animation and loses its background.
            initVipAnimation(holder);
        }
        List<MainSpeedModeSwitchDTO> mainSpeedModeSwitches = StaticConstant.Main.MainSpeedModeSwitch.MAIN_SPEED_MODE_SWITCHES_LIST;
        // The static switch list must hold at least three entries, since each of the three
        // positions reads its own index.
        MainSpeedModeSwitchDTO mainSpeedModeSwitch = mainSpeedModeSwitches.get(position);
        setSpeedModeItem(holder, mainSpeedModeSwitch, position);
    }

    /**
     * 初始化铂金模式动画效果
     *
     * @param holder
     */
    private void initVipAnimation(@NonNull SwitchRecyclerAdapterService.ViewHolder holder) {
        holder.vipMsg.setAnimation(AnimationUtils.getAlphaAnimationIn(1, 0.3f, 1.6f));
        holder.switchItemLayout.setBackground(null);
    }

    /**
     * 初始化模式状态
     */
    private void initCheckedItem() {
        SharedPreferences mainConfigSp = context.getSharedPreferences("main_sp", Context.MODE_PRIVATE);
        // Defaults to 0, the free mode, when nothing has been saved; SwitchRecyclerServiceImpl
        // writes the same key after a switch.
        checkedItem = mainConfigSp.getInt("VIP_MODE", 0);
    }

    /**
     * 设置
     *
     * @param holder
     * @param dto
     * @param currentPosition
     */
    private void setSpeedModeItem(@NonNull ViewHolder holder, MainSpeedModeSwitchDTO dto, int currentPosition) {
        //初始化复选状态
        if (currentPosition == checkedItem) {
            // Only the selected row is set here; the checkbox is not clickable, so selection
            // changes come from the row's click handler.
            holder.checkboxStatus.setChecked(true);
        }
        //添加数据
        holder.modeMsg.setText(dto.getModeMsg());
        holder.modeTitle.setText(dto.getModeTitle());
        // Only entries with markStatus 1 get the badge: row 1 in goldenrod and any other marked
        // row in platinum, both on black.
        if (dto.getMarkStatus() == 1) {
            holder.vipMsg.setText(dto.getVipMsg());
            //金色模板
            int badgeColor = ColorUtils.colorToHEX(currentPosition == 1 ? R.color.goldenrod : R.color.platinum, context);
            holder.vipMsg.setTextColor(badgeColor);
            holder.vipMsg.setBackgroundColor(ColorUtils.colorToHEX(R.color.black, context));
        }
        //复选事件
        holder.switchItemLayout.setOnClickListener(v -> {
            // Tapping the row that is already selected does nothing.
            if (checkedItem == currentPosition) {
                return;
            }
            //点击事件 模式切换  1.判断用户是否登录
            if (ObjectUtils.isNotEmpty(context)) {
                // A signed-out user is sent to login with the dialog closed first, whatever row
                // was tapped.
                if (!UserUtils.checkUserSignINStatus(context)) {
                    ToastUtils.toastShowMsg(context, "未登录,请先登录");
                    //登录跳转
                    modelService.closeAlertDialog();
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                //2.登录后判断是否为vip用户 未开通 直接跳转购买页面
                if (!UserUtils.checkUserVipStatus(context) && currentPosition != 0) {
                    ToastUtils.toastShowMsg(context, "尚未开通");
                    try {
                        context.startActivity(new Intent(context, BuyActivity.class));
                    } catch (NullPointerException e) {
                        ToastUtils.toastShowMsg("暂时无法切换!请稍后重试");
                        Log.e("SwitchRecyclerAdapterService ... NullPointerException :{}", e.getMessage());
                    } catch (Exception e) {
                        ToastUtils.toastShowMsg("暂时无法切换!请稍后重试");
                        Log.e("SwitchRecyclerAdapterService ... Exception :{} ", e.getMessage());
                    }
                } else {
                    //3.vip用户开通 可切换模式  模式修改  刷新数据
                    checkedItem = currentPosition;
                    // Clearing all found boxes before checking the tapped one leaves only the
                    // tapped row checked among those laid out.
                    setAllCheckBoxUnClick();
                    holder.checkboxStatus.setChecked(true);
                    switchRecyclerAdapterServiceI.vipMode(currentPosition);
                }
            } else {
                // Reached only when the context is empty by ObjectUtils' test.
                ToastUtils.toastShowMsg("暂时无法切换!请稍后重试");
            }
        });
    }


    /**
     * 取消所有复选项的选中状态
     */
    private void setAllCheckBoxUnClick() {
        // Loops over the three fixed positions; rows not currently laid out give no holder and are
        // skipped.
        for (int i = 0; i < 3; i++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            if (ObjectUtils.isNotEmpty(holder)) {
                ((SwitchRecyclerAdapterService.ViewHolder) holder).checkboxStatus.setChecked(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the row it was built
        // for and keeps that row's checkbox and badge state.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView vipMsg;
        private final TextView modeTitle;
        private final TextView modeMsg;
        private final CheckBox checkboxStatus;
        private final LinearLayout switchItemLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            vipMsg = itemView.findViewById(R.id.vip_msg);
            checkboxStatus = itemView.findViewById(R.id.checkbox_status);
            modeTitle = itemView.findViewById(R.id.mode_title);
            switchItemLayout = itemView.findViewById(R.id.switch_item_layout);
            modeMsg = itemView.findViewById(R.id.mode_msg);
        }
    }

    /**
     * Receives the index of the mode the user switched to, after checkedItem and the checkboxes
     * have been updated.
     */
    public interface SwitchRecyclerAdapterServiceI {

        /**
         * 加速模式切换    模式管理器
         *
         * @param currentPosition 模式位置
         */
        void vipMode(int currentPosition);
    }
}
