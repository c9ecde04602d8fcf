/*
 * Wraps one RecyclerView so a vertical LinearLayoutManager and an adapter can be attached in a
 * single call.
 */
package com.telnevel.quanliangpromote.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerManagerUtils {

    private RecyclerView recyclerView;

    public RecyclerManagerUtils(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * The layout manager is set before the adapter, and each call replaces any manager and adapter
     * already on the view.
     */
    public void builderLinearLayoutManager(RecyclerView.Adapter adapter) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
}
