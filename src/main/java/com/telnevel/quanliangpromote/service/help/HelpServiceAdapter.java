/*
 * Binds a list of help texts to RecyclerView rows. onCreateViewHolder inflates a row, the
 * ViewHolder finds its text view once, and onBindViewHolder writes the entry at that position into
 * it. The row count is read from the list on each call.
 */
package com.telnevel.quanliangpromote.service.help;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevel.quanliangpromote.R;

import java.util.List;

/**
 * @ClassName HelpServiceAdapter
 * @Description : 帮助列表, one row per entry, in list order. Rows reuse the personal-home row
 * layout and show the entry in its left text.
 */
public class HelpServiceAdapter extends RecyclerView.Adapter<HelpServiceAdapter.ViewHolder> {

    /**
     * The caller's own list, not a copy; after changing it the caller must notify the adapter
     * before the next layout.
     */
    private final List<String> helpList;

    public HelpServiceAdapter(List<String> helpList) {
        this.helpList = helpList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // gives the row its layout params.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_personal_home_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.helpText.setText(helpList.get(position));
    }

    @Override
    public int getItemCount() {
        return helpList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView helpText;

        public ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding does no view search.
            helpText = itemView.findViewById(R.id.home_recycler_left_name);
        }
    }
}
