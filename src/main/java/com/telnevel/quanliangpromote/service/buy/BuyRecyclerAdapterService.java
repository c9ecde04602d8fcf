/*
 * Builds the single-row purchase page. The row shows the stored user's masked phone number and a
 * VIP status badge; which badge appears depends on whether a UserVipDao was passed in. The row
 * also plays an entry animation and a logo rotation, and two tap targets open a price explanation
 * dialog. The view holder constructor wires the two agreement links, fills the nested privilege
 * list, and starts the plan-switch list, whose selected plan is passed to the hosting
 * BuyActivity's getPayPrice. onCreateViewHolder must set context before the holder is built,
 * because the holder's constructor reads it and casts it to BuyActivity.
 */
package com.telnevel.quanliangpromote.service.buy;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.model.dao.UserDao;
import com.telnevel.quanliangpromote.model.dao.UserVipDao;
import com.telnevel.quanliangpromote.service.home.HomeRecyclerService;
import com.telnevel.quanliangpromote.util.AnimationUtils;
import com.telnevel.quanliangpromote.util.DialogView;
import com.telnevel.quanliangpromote.util.PhoneUtils;
import com.telnevel.quanliangpromote.util.UserUtils;
import com.telnevel.quanliangpromote.util.loading.ColorUtils;
import com.telnevel.quanliangpromote.view.activity.BuyActivity;
import com.telnevel.quanliangpromote.view.webview.WebViewAgreementActivity;
import com.lihang.ShadowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BuyRecyclerAdapterService extends RecyclerView.Adapter<BuyRecyclerAdapterService.ViewHolder> {

    /**
     * Taken from the parent in onCreateViewHolder and null until then. The holder's listeners and
     * the cast to BuyActivity all use this value.
     */
    private Context context;
    /**
     * A null or empty value means the user has no VIP record, which selects the "not opened" badge
     * in getUserDetails.
     */
    private final UserVipDao userVipDao;
    /**
     * Read by position. Index 0 is the dialog's confirm text, index 1 is its message and index 2
     * is its title.
     */
    private static final List<String> DEFAULT_DIALOG_LIST = new ArrayList<>();

    static {
        Collections.addAll(DEFAULT_DIALOG_LIST, "确定", "套餐说明:\n" +
                "   为了获得更好显示效果,价格未显示个位后小数点比如:价格00.11显示为00,你可以按左下角实际支付价格支付为准", "价格说明");
    }

    /**
     * Created in onCreateViewHolder and reused on every tap. getItemCount is 1, so normally there
     * is one instance.
     */
    private DialogView dialogView;

    public BuyRecyclerAdapterService(UserVipDao userVipDao) {
        this.userVipDao = userVipDao;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Must run before the ViewHolder is constructed on the next lines, because the holder's
        // click listeners and its BuyActivity cast read this field.
        context = parent.getContext();
        dialogView = new DialogView(context,DEFAULT_DIALOG_LIST.get(0));
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_buy, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Fills the content first, then attaches the dialog listeners. Both steps repeat on every
        // rebind of the single row.
        getUserDetails(holder);
        initListenBtn(holder);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void getUserDetails(ViewHolder holder) {
        initAni(holder);
        UserDao user = UserUtils.getUser(context);
        // With no stored user, the phone field keeps whatever text the layout inflated with.
        if(!ObjectUtils.isEmpty(user)){
            holder.userPhoneNumber.setText(PhoneUtils.phoneEncryption(user.getPhoneNumber()));
        }
        ImageView imgView = holder.vipStatusImg;
        ShadowLayout imgShadowLayout = holder.vipStatusShadow;
        // With a VIP record, the status text, text colour, icon and shadow colour are all
        // replaced. Without one, only the text changes and the shadow gets an alpha animation
        // instead of a new colour.
        if(!ObjectUtils.isEmpty(userVipDao)){
            holder.userVipStatus.setText(R.string.open_agent_promote);
            holder.userVipStatus.setTextColor(ColorUtils.colorToHEX(context,R.color.black));
            imgView.setImageResource(R.drawable.vip_status_open);
            imgShadowLayout.setShadowColor(ColorUtils.colorToHEX(context,R.color.shadowBlue));
        } else {
            holder.userVipStatus.setText(R.string.un_agent_promote);
            imgShadowLayout.startAnimation(AnimationUtils.getAlphaAnimationIn(1f,0.3f,1f,-1));
        }
    }

    /**
     * Animates the whole card from an offset of 40 dp, converted to pixels for this context, with
     * 1000 passed as the duration. It also starts a 0 to 360 degree rotation on the logo image.
     */
    private void initAni(ViewHolder holder) {
        AnimationUtils.autoIncrementTop(holder.recyclerBuy,
                AnimationUtils.dip2px(40,context),0f,1000);
        holder.logoWorldImg.startAnimation(AnimationUtils.getRotateAnimation(0f,360f,15,-1));
    }

    private void initListenBtn(ViewHolder holder) {
        // Both the plan description icon and the price description text open the same dialog.
        holder.vipSetMealDescriptionImg.setOnClickListener(View -> initDialog());
        holder.priceDescriptionText.setOnClickListener(View -> initDialog());
    }

    /**
     * Sets the message, title and listener again on the shared dialog each time before showing it.
     * Confirm does nothing here; cancel dismisses the dialog.
     */
    private void initDialog() {
        dialogView.setDialogMessage(DEFAULT_DIALOG_LIST.get(1)).setDialogTitle(DEFAULT_DIALOG_LIST.get(2));
        dialogView.setConfirmClickListener(new DialogView.ConfirmClickListener() {
            @Override
            public void confirmClickListener(Dialog dialog) {

            }

            @Override
            public void onCancelListener(Dialog dialog) {
                dialogView.dismiss();
            }
        });
        dialogView.show();
    }



    @Override
    public int getItemCount() {
        // The whole purchase page is one item, so exactly one holder is created and bound.
        return 1;
    }

    /**
     * A non-static inner class, so it can read the adapter's context field. That field is set just
     * before this constructor runs.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView vipSetMealDescriptionImg;

        private final TextView priceDescriptionText;

        private final TextView userPhoneNumber;

        private final TextView userVipStatus;

        private final RelativeLayout recyclerBuy;

        private final ShadowLayout vipStatusShadow;

        private final ImageView vipStatusImg;

        private final ImageView logoWorldImg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            vipSetMealDescriptionImg = itemView.findViewById(R.id.vip_set_meal_description_img);
            priceDescriptionText = itemView.findViewById(R.id.price_description_text);
            userPhoneNumber = itemView.findViewById(R.id.user_phone_code);
            userVipStatus = itemView.findViewById(R.id.user_vip_status);
            recyclerBuy = itemView.findViewById(R.id.recycler_buy);
            vipStatusShadow = itemView.findViewById(R.id.vip_status_shadow);
            vipStatusImg = itemView.findViewById(R.id.vip_status_img);
            logoWorldImg = itemView.findViewById(R.id.logo_world);
            TextView vipAgreementText = itemView.findViewById(R.id.vip_agreement);
            TextView userAgreementText = itemView.findViewById(R.id.user_agreement);
            // Each agreement link opens the same web view activity, passing the page address in
            // the "url" extra.
            userAgreementText.setOnClickListener(View -> {
                Intent intent = new Intent(context, WebViewAgreementActivity.class);
                //软件用户协议
                String url = "https://www.promote.example/app_user_agreement.html";
                intent.putExtra("url", url);
                context.startActivity(intent);
            });
            vipAgreementText.setOnClickListener(View -> {
                Intent intent = new Intent(context, WebViewAgreementActivity.class);
                //会员协议
                String url = "https://www.promote.example/app_user_vip_agreement.html";
                intent.putExtra("url", url);
                context.startActivity(intent);
            });

            RecyclerView vipPrivilegeRecycler = itemView.findViewById(R.id.vip_privilege_recycler);
            // The privilege list is found by its id and initialised through the service, not by
            // setting an adapter directly.
            HomeRecyclerService vipPrivilegeRecyclerServiceImpl = new VipPrivilegeRecyclerServiceImpl(vipPrivilegeRecycler);
            RecyclerView findingRecyclerView = vipPrivilegeRecyclerServiceImpl.findViewIdByRecyclerView(R.id.vip_privilege_recycler);
            vipPrivilegeRecyclerServiceImpl.initAction(findingRecyclerView);

            // Throws ClassCastException if the list is hosted by anything other than BuyActivity.
            BuyActivity activity = ((BuyActivity) context);
            // The plan list reports each selected plan to the activity's getPayPrice through this
            // method reference.
            BuyVipSwitchRecyclerServiceImpl buyVipSwitchRecyclerServiceImpl = new BuyVipSwitchRecyclerServiceImpl(activity::getPayPrice);
            RecyclerView findingSwitchRecyclerView = itemView.findViewById(R.id.buy_vip_switch_recyclerView);
            buyVipSwitchRecyclerServiceImpl.initAction(findingSwitchRecyclerView);
        }

    }

}
