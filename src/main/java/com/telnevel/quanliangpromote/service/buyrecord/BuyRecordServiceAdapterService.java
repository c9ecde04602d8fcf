/*
 * Binds order records to list rows and picks one of two row layouts for each item by its order
 * status. Status 0 inflates the error layout, whose buy button closes the host activity; any other
 * status inflates the success layout. Both holders are filled the same way with creation time,
 * paid amount, order id and a plan label. Their copy view puts the order id on the clipboard and
 * shows a toast. The list is kept as the reference passed in, and both the count and the view
 * types are read from it.
 */
package com.telnevel.quanliangpromote.service.buyrecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClipboardUtils;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.database.room.entity.UserOrderRecordEntity;
import com.telnevel.quanliangpromote.util.ToastUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class BuyRecordServiceAdapterService extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Order status that selects the error row layout; every other status selects the success
     * layout.
     */
    private static final int DEFAULT_VIEW_TYPE = 0;
    /**
     * Plan labels indexed by order type 0 to 3 (one month, one quarter, half a year, one year),
     * filled once in the static block below and read by index in initOrderDetails.
     */
    private static final List<String> ORDER_TYPE_LIST = new LinkedList<>();
    private static final String COPY_SUCCESS = "复制成功";
    private static final String UNKNOWN = "未知";

    static {
        Collections.addAll(ORDER_TYPE_LIST, "1月", "1季", "半年", "1年");
    }

    /**
     * Recycler position n maps to index n here; getItemViewType reads each entry's order status.
     */
    private final List<UserOrderRecordEntity> entityList;

    public BuyRecordServiceAdapterService(List<UserOrderRecordEntity> entityList) {
        this.entityList = entityList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the order status returned by getItemViewType, so status 0 gives an error
        // holder and status 1 or 2 gives a success holder.
        if (viewType == DEFAULT_VIEW_TYPE) {
            return this.errorViewHolder(parent);
        } else {
            return this.successViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        this.initListenOrderCodeCopyBtn(holder, position);
    }

    /**
     * The holder's class picks the bind path. Any holder that is not a success holder is cast to
     * the error holder, which holds because onCreateViewHolder creates only these two types.
     */
    private void initListenOrderCodeCopyBtn(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OrderSuccessViewHolder) {
            this.orderSuccessViewHolderBind((OrderSuccessViewHolder) holder, position);
        } else {
            this.orderErrorViewHolderBind((OrderErrorViewHolder) holder, position);
        }
    }

    private void orderSuccessViewHolderBind(OrderSuccessViewHolder holder, int position) {
        final UserOrderRecordEntity entity = this.entityList.get(position);
        this.initOrderDetails(holder.orderCreateDate, holder.orderBuyPrice, holder.orderType, holder.orderCode, entity);
        this.copyText(holder.orderCodeCopy, entity, holder);
    }

    private void orderErrorViewHolderBind(OrderErrorViewHolder holder, int position) {
        final UserOrderRecordEntity entity = this.entityList.get(position);
        this.initOrderDetails(holder.orderCreateDate, holder.orderBuyPrice, holder.orderType, holder.orderCode, entity);
        this.copyText(holder.orderCodeCopy, entity, holder);
    }

    /**
     * The listener is set again on every bind and replaces the one from the holder's earlier
     * record, so a recycled row copies the id of the record it now shows.
     */
    private void copyText(View textView, UserOrderRecordEntity entity, RecyclerView.ViewHolder holder) {
        textView.setOnClickListener(v -> {
            ClipboardUtils.copyText(entity.getOrderId());
            ToastUtils.toastShowMsg(holder.itemView.getContext(), COPY_SUCCESS);
        });
    }

    private void initOrderDetails(final TextView orderCreateDate,
                                  final TextView orderBuyPrice,
                                  final TextView orderType,
                                  final TextView orderCode, final UserOrderRecordEntity entity) {

        orderCreateDate.setText(entity.getCreateTime());
        orderBuyPrice.setText(entity.getPayMoney());
        orderCode.setText(entity.getOrderId());

        // Maps order type to a label: type 2 gives the half-year label, and any value outside 0 to
        // 3 shows the unknown label.
        switch (entity.getOrderType()) {
            case 0:
                orderType.setText(ORDER_TYPE_LIST.get(0));
                break;
            case 1:
                orderType.setText(ORDER_TYPE_LIST.get(1));
                break;
            case 2:
                orderType.setText(ORDER_TYPE_LIST.get(2));
                break;
            case 3:
                orderType.setText(ORDER_TYPE_LIST.get(3));
                break;
            default:
                orderType.setText(UNKNOWN);
                break;
        }
    }

    /**
     * The buy button's action does not depend on the row's record, so it is set once when the
     * holder is created. The parent's context must be a BaseActivity, or the cast throws
     * ClassCastException when the first error row is made.
     */
    private OrderErrorViewHolder errorViewHolder(ViewGroup parent) {
        final Context context = parent.getContext();
        final View view = LayoutInflater.from(context).inflate(R.layout.activity_buy_error_record_recycler, parent, false);
        final OrderErrorViewHolder orderErrorViewHolder = new OrderErrorViewHolder(view);
        final BaseActivity baseActivity = (BaseActivity) context;
        orderErrorViewHolder.userBuyBtn.setOnClickListener(v ->
                baseActivity.finish()
        );
        return orderErrorViewHolder;
    }

    private OrderSuccessViewHolder successViewHolder(ViewGroup parent) {
        final Context context = parent.getContext();
        final View view = LayoutInflater.from(context).inflate(R.layout.activity_buy_success_record_recycler, parent, false);
        return new OrderSuccessViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.entityList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the raw order status as the view type, which onCreateViewHolder compares with 0.
        return this.entityList.get(position).getOrderStatus();
    }

    /**
     * Views of the error row, including the buy button; each id is looked up once, when the holder
     * is created.
     */
    private class OrderErrorViewHolder extends RecyclerView.ViewHolder {
        private final TextView orderCodeCopy;
        private final TextView orderCode;
        private final TextView orderCreateDate;
        private final TextView orderBuyPrice;
        private final TextView orderType;
        private final TextView userBuyBtn;

        public OrderErrorViewHolder(View itemView) {
            super(itemView);
            this.orderCodeCopy = itemView.findViewById(R.id.order_code_copy);
            this.orderCode = itemView.findViewById(R.id.order_code);
            this.orderCreateDate = itemView.findViewById(R.id.order_create_date);
            this.orderBuyPrice = itemView.findViewById(R.id.order_buy_price);
            this.orderType = itemView.findViewById(R.id.order_type);
            this.userBuyBtn = itemView.findViewById(R.id.user_buy_btn);

        }
    }

    /**
     * The same views as the error holder, without the buy button.
     */
    private class OrderSuccessViewHolder extends RecyclerView.ViewHolder {
        private final TextView orderCodeCopy;
        private final TextView orderCode;
        private final TextView orderCreateDate;
        private final TextView orderBuyPrice;
        private final TextView orderType;

        public OrderSuccessViewHolder(View itemView) {
            super(itemView);
            this.orderCodeCopy = itemView.findViewById(R.id.order_code_copy);
            this.orderCode = itemView.findViewById(R.id.order_code);
            this.orderCreateDate = itemView.findViewById(R.id.order_create_date);
            this.orderBuyPrice = itemView.findViewById(R.id.order_buy_price);
            this.orderType = itemView.findViewById(R.id.order_type);
        }
    }

}
