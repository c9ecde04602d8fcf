/*
 * Drives the three-row list of speed-mode switches on the promote-mode screen. Each row takes its
 * title and description from the static speed-mode config list by position. Its starting switch
 * state comes from the speed_mode_config_sp preferences, under the key the activity gives for that
 * index, and defaults to on. A toggle is passed to the activity's checkListen, but from the fourth
 * toggle on it is undone when the user is signed out or the network is unavailable.
 */
package com.telnevel.quanliangpromote.service.appcheckbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.StaticConstant;
import com.telnevel.quanliangpromote.model.SpeedModeConfigDTO;
import com.telnevel.quanliangpromote.util.InternetUtils;
import com.telnevel.quanliangpromote.util.ToastUtils;
import com.telnevel.quanliangpromote.util.UserUtils;
import com.telnevel.quanliangpromote.view.activity.PromoteModelActivity;

/**
 * @Description: vip模式 适配层
 */
public class CheckboxRecyclerAdapterService extends RecyclerView.Adapter<CheckboxRecyclerAdapterService.ViewHolder> {

    private PromoteModelActivity context;

    /**
     * Counts toggles across all three rows together for the life of the adapter; it is never
     * reset.
     */
    private int useCount = 0;

    public CheckboxRecyclerAdapterService(PromoteModelActivity context) {
        this.context = context;
    }

    @NonNull
    @Override
    public CheckboxRecyclerAdapterService.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CheckboxRecyclerAdapterService.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_checkbox, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CheckboxRecyclerAdapterService.ViewHolder holder, int position) {
        SpeedModeConfigDTO speedModeConfigDTO = StaticConstant.Main.MainSpeedModeConfig.SPEED_MODE_CONFIG_DTO_LIST.get(position);
        holder.itemMsg.setText(speedModeConfigDTO.getSpeedModeDescription());
        holder.itemTitle.setText(speedModeConfigDTO.getSpeedModeName());
        // The stored state is applied before this bind's listener is attached, so showing it is
        // not taken for a toggle and does not add to useCount.
        initGetEveryItemCheckedStatus(position, holder);
        listenItemChecked(position, holder);
        clearLayoutDrawable(holder.switchItemLayout, position);
    }

    private void clearLayoutDrawable(LinearLayout switchItemLayout, int position) {
        // Row 2, the last of the three, has its background removed.
        if (position == 2) {
            switchItemLayout.setBackground(null);
        }
    }

    private void initGetEveryItemCheckedStatus(int position, ViewHolder holder) {
        SharedPreferences sp = context.getSharedPreferences("speed_mode_config_sp", Context.MODE_PRIVATE);
        // A missing key reads as true, so a mode with no saved value shows as switched on.
        boolean checked = sp.getBoolean(context.findConfigNameByIndex(position), true);
        holder.itemChecked.setChecked(checked);
    }

    private void listenItemChecked(int position, ViewHolder holder) {
        holder.itemChecked.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Every change is counted before the checks. Example: a signed-out user's first three
            // toggles (counts 1 to 3) reach the activity; the fourth makes the count 4, is flipped
            // back and shows the login message.
            useCount++;
            if (!UserUtils.checkUserSignINStatus(context) && useCount > 3) {
                holder.itemChecked.setChecked(!isChecked);
                ToastUtils.toastShowMsg("未登录!登录后即刻开始");
                return;
            }
            // The sign-in check comes first, so a signed-out user with no network sees only the
            // login message.
            if (!InternetUtils.isNetworkAvailable(context) && useCount > 3) {
                holder.itemChecked.setChecked(!isChecked);
                ToastUtils.toastShowMsg("请检查网络");
                return;
            }
            // Changes that pass the checks, including all of the first three, go to the activity
            // with the new state and the row index.
            context.checkListen(buttonView, isChecked, position);
        });
    }

    @Override
    public int getItemCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Each row has its own view type, so a holder is only ever rebound to the position it was
        // created for.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final Switch itemChecked;
        private final TextView itemTitle;
        private final TextView itemMsg;
        private final LinearLayout switchItemLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            switchItemLayout = itemView.findViewById(R.id.switch_item_layout);
            itemTitle = itemView.findViewById(R.id.item_title);
            itemMsg = itemView.findViewById(R.id.item_msg);
            itemChecked = itemView.findViewById(R.id.item_checkbox);
        }
    }

    /**
     * Callback shape matching the call the adapter makes on the activity for each accepted toggle.
     */
    public interface CheckListen {

        /**
         * 复选回调
         *
         * @param view      view
         * @param isChecked 改变后状态
         * @param position  资源
         */
        void checkListen(View view, boolean isChecked, int position);
    }
}
