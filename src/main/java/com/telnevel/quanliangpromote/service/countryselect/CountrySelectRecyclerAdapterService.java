/*
 * Shows one row for each entry of a JSON array of countries, reading the entry's name under "zh"
 * and its code under "code". Tapping a row starts LoginActivity with the code and name as extras
 * under "countryCode" and "countryName". The context for that launch is taken from the parent in
 * onCreateViewHolder.
 */
package com.telnevel.quanliangpromote.service.countryselect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.view.activity.LoginActivity;

public class CountrySelectRecyclerAdapterService extends RecyclerView.Adapter<CountrySelectRecyclerAdapterHolder> {
    private final JSONArray jsonArray;
    /**
     * Assigned in onCreateViewHolder, so it is set only after a holder has been created; the row
     * click listener reads it.
     */
    private Context context;
    /**
     * Entries 0 and 1 are the JSON keys read from each entry; entries 2 and 3 are the extra keys
     * written for LoginActivity.
     */
    private final String[] CN_STATIC_CONSTANT = new String[]{"zh", "code", "countryCode", "countryName"};

    public CountrySelectRecyclerAdapterService(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    @Override
    public CountrySelectRecyclerAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        return new CountrySelectRecyclerAdapterHolder(LayoutInflater.from(context).inflate(R.layout.recycler_country, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CountrySelectRecyclerAdapterHolder holder, int position) {
        final TextView countryCodeText = holder.countryCodeText;
        final TextView countryNameText = holder.countryNameText;
        final LinearLayout countryLayout = holder.countryLayout;
        try {
            // Any failure in this block, such as an entry that is not a JSONObject, is swallowed,
            // and a recycled row keeps the texts and click action from its last successful bind.
            final JSONObject jsonObject = (JSONObject) this.jsonArray.get(position);
            final String countryName = jsonObject.getString(CN_STATIC_CONSTANT[0]);
            final String countryCode = jsonObject.getString(CN_STATIC_CONSTANT[1]);
            countryNameText.setText(countryName);
            // Code 86, for example, is shown as "+ 86".
            countryCodeText.setText("+ " + countryCode);
            countryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    final Intent intent = new Intent(context, LoginActivity.class);
                    bundle.putString(CN_STATIC_CONSTANT[2], countryCode);
                    bundle.putString(CN_STATIC_CONSTANT[3], countryName);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        } catch (Exception ignored) {
        }
    }

    @Override
    public int getItemCount() {
        return this.jsonArray.size();
    }
}
