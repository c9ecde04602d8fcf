/*
 * Shows one name/value row per StatusDTO, each inflated from recycler_user_status. Binding looks
 * up both text views on every call and copies the entry's name and value into them.
 */
package com.telnevel.quanliangpromote.service.status;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.model.StatusDTO;

import java.util.List;

/**
 * Recycler适配器
 */
public class StatusRecyclerAdapterService extends RecyclerView.Adapter<StatusRecyclerAdapterService.ViewHolder> {

    /**
     * Kept as the given reference, so later changes to the caller's list show only after the
     * adapter is notified and rows rebind.
     */
    private final List<StatusDTO> list;
    private final int MSG_UPDATE_VALUE = 1911;

    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE_VALUE) {
                Object[] objs = (Object[]) msg.obj;
                View v = (View) objs[0];
                String value = (String) objs[1];
                TextView values = v.findViewById(R.id.status_value_text);
                values.setText(value);
            } else {
                View itemView = (View) msg.obj;
                TextView name = itemView.findViewById(R.id.status_name_text);
                TextView value = itemView.findViewById(R.id.status_value_text);
                name.setText(list.get(msg.what).getStatusName());
                value.setText(list.get(msg.what).getStatusValue());
            }
        }
    };

    /**
     * The list must not be null, since getItemCount and binding use it without a check.
     */
    public StatusRecyclerAdapterService(List<StatusDTO> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        return new ViewHolder(LayoutInflater.from(context).
                inflate(R.layout.recycler_user_status, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The adapter position indexes the list directly. Both text views are looked up again on
        // each bind because the ViewHolder keeps no references to them.
        StatusDTO dto = list.get(position);
        View view = holder.itemView;
        TextView name = view.findViewById(R.id.status_name_text);
        TextView value = view.findViewById(R.id.status_value_text);
        name.setText(dto.getStatusName());
        value.setText(dto.getStatusValue());
    }

    @Override
    public int getItemCount() {
        // One row per entry; an empty list shows no rows.
        return list.size();
    }

    /**
     * Plain wrapper around the inflated row that caches no child views, which is why binding calls
     * findViewById every time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
