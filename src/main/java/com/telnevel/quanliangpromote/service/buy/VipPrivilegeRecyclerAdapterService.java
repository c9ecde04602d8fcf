/*
 * Shows a fixed list of eight VIP privileges. Each row's title and description are read at the
 * row's position from two StaticConstant lists, and its icon is chosen by the switch. Both lists
 * must hold at least eight entries, or binding a row throws IndexOutOfBoundsException.
 */
package com.telnevel.quanliangpromote.service.buy;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.StaticConstant;

public class VipPrivilegeRecyclerAdapterService extends RecyclerView.Adapter<VipPrivilegeRecyclerAdapterService.ViewHolder> {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_buy_vip_privilege, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Cases 0 to 7 match getItemCount. Any other position would leave the holder showing its
        // previous content.
        switch (position) {
            case 0 -> {
                changeText(StaticConstant.Vip.VipPrivilegeRecycler.VIP_PRIVILEGE_TITLE_LIST.get(0),StaticConstant.Vip.VipPrivilegeRecycler.VIP_PRIVILEGE_DESCRIPTION_LIST.get(0), holder);
                checkDrawable(holder, R.drawable.vip_earth_icon);
            }
            case 1 -> {
                changeText(StaticConstant.Vip.VipPrivilegeRecycler.VIP_PRIVILEGE_TITLE_LIST.get(1),StaticConstant.Vip.VipPrivilegeRecycler.VIP_PRIVILEGE_DESCRIPTION_LIST.get(1), holder);
                checkDrawable(holder, R.drawable.vip_privacy_icon);
            }
            case 2 -> {
                changeText(StaticConstant.Vip.VipPrivilegeRecycler.VIP_PRIVILEGE_TITLE_LIST.get(2),StaticConstant.Vip.VipPrivilegeRecycler.VIP_PRIVILEGE_DESCRIPTION_LIST.get(2), holder);
                checkDrawable(holder, R.drawable.vip_node_icon);
            }
            case 3 -> {
                changeText(StaticConstant.Vip.VipPrivilegeRecycler.VIP_PRIVILEGE_TITLE_LIST.get(3),StaticConstant.Vip.VipPrivilegeRecycler.VIP_PRIVILEGE_DESCRIPTION_LIST.get(3), holder);
                checkDrawable(holder, R.drawable.vip_internet_earth_icon);
            }
            case 4 -> {
                changeText(StaticConstant.Vip.VipPrivilegeRecycler.VIP_PRIVILEGE_TITLE_LIST.get(4),StaticConstant.Vip.VipPrivilegeRecycler.VIP_PRIVILEGE_DESCRIPTION_LIST.get(4), holder);
                checkDrawable(holder, R.drawable.vip_many_terminal);
            }
            case 5 -> {
                changeText(StaticConstant.Vip.VipPrivilegeRecycler.VIP_PRIVILEGE_TITLE_LIST.get(5),StaticConstant.Vip.VipPrivilegeRecycler.VIP_PRIVILEGE_DESCRIPTION_LIST.get(5), holder);
                checkDrawable(holder, R.drawable.vip_cloud_servlet_icon);
            }
            case 6 -> {
                changeText(StaticConstant.Vip.VipPrivilegeRecycler.VIP_PRIVILEGE_TITLE_LIST.get(6),StaticConstant.Vip.VipPrivilegeRecycler.VIP_PRIVILEGE_DESCRIPTION_LIST.get(6), holder);
                checkDrawable(holder, R.drawable.vip_customerservice_icon);
            }
            case 7 -> {
                changeText(StaticConstant.Vip.VipPrivilegeRecycler.VIP_PRIVILEGE_TITLE_LIST.get(7),StaticConstant.Vip.VipPrivilegeRecycler.VIP_PRIVILEGE_DESCRIPTION_LIST.get(7), holder);
                checkDrawable(holder, R.drawable.vip_intelligence_icon);
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void checkDrawable(ViewHolder holder, int drawableId) {
        // Loads the drawable from the item view's resources with no theme applied, then sets it on
        // the icon.
        Drawable drawable = holder.itemView.getResources().getDrawable(drawableId,null);
        holder.vipPrivilegeIconImg.setImageDrawable(drawable);
    }

    /**
     * The description goes to msgText and the title to titleText. The order of the two calls does
     * not matter.
     */
    private void changeText(String title, String description, ViewHolder holder) {
        holder.msgText.setText(description);
        holder.titleText.setText(title);
    }

    @Override
    public int getItemCount() {
        // Must stay equal to the number of switch cases and no larger than either constant list.
        return 8;
    }

    /**
     * Holds the icon, title and message views that the bind step fills in.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private final ImageView vipPrivilegeIconImg;

        private final TextView titleText;

        private final TextView msgText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            vipPrivilegeIconImg = itemView.findViewById(R.id.vip_privilege_icon_img);
            titleText = itemView.findViewById(R.id.title_text);
            msgText = itemView.findViewById(R.id.msg_text);
        }
    }

}
