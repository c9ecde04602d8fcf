/*
 * Shows VIP plans as tappable cards and keeps one card selected. Each card shows a struck-through
 * original price, a monthly price, a duration in days, a discount and a description. The selected
 * card gets the checked shadow colour, and its plan is sent to the constructor callback. On bind,
 * a plan whose checked flag is 0 becomes the selection. On tap, every holder currently laid out is
 * recoloured through the shared RecyclerView.
 */
package com.telnevel.quanliangpromote.service.buy;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.model.dao.VipSectionDao;
import com.telnevel.quanliangpromote.util.loading.ColorUtils;
import com.lihang.ShadowLayout;

import java.util.List;

public class BuyVipSwitchRecyclerAdapterService extends RecyclerView.Adapter<BuyVipSwitchRecyclerAdapterService.ViewHolder> {

    /**
     * Index of the selected plan, starting at 1. A tap on this index is ignored, so before any
     * plan with checked 0 is bound, tapping position 1 does nothing.
     */
    private int currentIndex = 1;

    /**
     * Resolved in onCreateViewHolder, so both colours are 0 until the first holder exists.
     */
    private int checkedColor;

    private int unCheckedColor;

    /**
     * The same list object the caller passed in. onDetachedFromRecyclerView empties it.
     */
    private final List<VipSectionDao> vipSectionDaoList;

    /**
     * Used on tap to look up the holders currently laid out and recolour their shadows.
     */
    private final RecyclerView recyclerView;

    private final BuyVipSwitchRecyclerAdapterOnClickInterface buyVipSwitchRecyclerAdapterOnClickInterface;

    public BuyVipSwitchRecyclerAdapterService(List<VipSectionDao> vipSectionDaoList, RecyclerView recyclerView, BuyVipSwitchRecyclerAdapterOnClickInterface buyVipSwitchRecyclerAdapterOnClickInterface) {
        this.vipSectionDaoList = vipSectionDaoList;
        this.recyclerView = recyclerView;
        this.buyVipSwitchRecyclerAdapterOnClickInterface = buyVipSwitchRecyclerAdapterOnClickInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_buy_vip_switch, parent, false));
        // Resolved again for each new holder; the values are the same every time.
        checkedColor = ColorUtils.colorToHEX(parent.getContext(), R.color.shadowGoldenrod);
        unCheckedColor = ColorUtils.colorToHEX(parent.getContext(), R.color.black);
        return viewHolder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Replaces the view's paint flags with strike-through plus anti-aliasing.
        holder.vipQOriginPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);//中间横线
        VipSectionDao vipSectionDao = vipSectionDaoList.get(position);
        // intValue drops the fraction, so an original price of 29.90 shows as 29. The discount on
        // the line below is shown the same way.
        holder.vipQOriginPrice.setText(vipSectionDao.getOriginAmountMoney().intValue() + "");
        // The monthly price uses toString, so its decimals are kept.
        holder.vipQPrice.setText("" + vipSectionDao.getMonthPrice().toString());
        holder.vipQSumDays.setText(vipSectionDao.getDuration() + "天");
        holder.vipQDiscountPrice.setText(vipSectionDao.getDiscountAmountMoney().intValue() + "");
        holder.vipQDiscountRangeMsg.setText(vipSectionDao.getVipDescription());
        //默认选择
        if(vipSectionDao.getChecked() == 0){
            currentIndex = position;
            defaultChecked(position,holder.vipSwitchShadow);
        }
        // The listener captures the position this holder was bound at.
        holder.vipSwitchShadow.setOnClickListener(View -> {
            //避免重复点击
            if(position != currentIndex){
                UnCheckedItemButRetainThis(position);
            }
        });
    }

    /**
     * Called from bind right after currentIndex is set to position, so the index check passes
     * there. The null check on the shadow guards the callback.
     */
    private void defaultChecked(int position, ShadowLayout shadowLayout) {
        if(position == currentIndex){
            if(shadowLayout != null) {
                itemChecked(shadowLayout);
                buyVipSwitchRecyclerAdapterOnClickInterface.getPayPriceMsg(vipSectionDaoList.get(position));
            }
        }
    }

    private void itemChecked(ShadowLayout shadowLayout) {
        shadowLayout.setShadowColor(checkedColor);
    }

    private void itemUnChecked(ShadowLayout shadowLayout){
        shadowLayout.setShadowColor(unCheckedColor);
    }

    /**
     * Walks every adapter position. Positions that are not laid out return null and are skipped.
     * If the tapped row itself is not found, neither currentIndex nor the callback changes.
     */
    private void UnCheckedItemButRetainThis(int position) {
        for (int index = 0; index < vipSectionDaoList.size(); index++) {
            ViewHolder viewHolderForAdapterPosition = (ViewHolder) recyclerView.findViewHolderForAdapterPosition(index);
            if(viewHolderForAdapterPosition != null) {
                if (position != index) {
                    //非选择效果
                    itemUnChecked(viewHolderForAdapterPosition.vipSwitchShadow);
                } else {
                    itemChecked(viewHolderForAdapterPosition.vipSwitchShadow);
                    currentIndex = position;
                    buyVipSwitchRecyclerAdapterOnClickInterface.getPayPriceMsg(vipSectionDaoList.get(position));
                }
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Empties the caller's list, so after detaching, getItemCount returns 0.
        vipSectionDaoList.clear();
    }

    @Override
    public int getItemCount() {
        return vipSectionDaoList.size();
    }

    /**
     * Receives the plan that was just selected, both from the default on bind and from a tap.
     */
    public interface BuyVipSwitchRecyclerAdapterOnClickInterface{

        void getPayPriceMsg(VipSectionDao vipSectionDao);

    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private final ShadowLayout vipSwitchShadow;

        private final TextView vipQOriginPrice;

        private final TextView vipQPrice;

        private final TextView vipQSumDays;

        private final TextView vipQDiscountPrice;

        private final TextView vipQDiscountRangeMsg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            vipSwitchShadow = itemView.findViewById(R.id.vip_switch_shadow);
            vipQOriginPrice = itemView.findViewById(R.id.vip_q_origin_price);
            vipQPrice = itemView.findViewById(R.id.vip_q_price);
            vipQSumDays = itemView.findViewById(R.id.vip_q_sum_days);
            vipQDiscountPrice = itemView.findViewById(R.id.vip_q_discount_price);
            vipQDiscountRangeMsg = itemView.findViewById(R.id.vip_q_discount_range_msg);
        }

    }

}
