/*
 * Holds the name text, dialing-code text and clickable layout of one country row. Each is looked
 * up once when the holder is created, so CountrySelectRecyclerAdapterService can bind them for
 * each position.
 */
package com.telnevel.quanliangpromote.service.countryselect;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnevel.quanliangpromote.R;

public class CountrySelectRecyclerAdapterHolder extends RecyclerView.ViewHolder {
    /**
     * Package-private so the adapter in the same package can set these views directly.
     */
    TextView countryNameText;
    TextView countryCodeText;
    LinearLayout countryLayout;

    public CountrySelectRecyclerAdapterHolder(View itemView) {
        super(itemView);
        this.countryNameText = itemView.findViewById(R.id.country_name_text);
        this.countryCodeText = itemView.findViewById(R.id.country_code_text);
        this.countryLayout = itemView.findViewById(R.id.country_layout);
    }
}
