/*
 * Attaches the country list adapter to a recycler through RecyclerManagerUtils' linear layout
 * setup and sets the off-screen view cache to zero. It keeps the recycler so getSwitchRecyclerView
 * can pass it to the letter index. getSwitchRecyclerView returns null until initAction has run, so
 * this service must be initialized before LetterKeyRecyclerServiceImpl builds its touch listener.
 */
package com.telnevel.quanliangpromote.service.countryselect;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.telnevel.quanliangpromote.service.home.HomeRecyclerService;
import com.telnevel.quanliangpromote.util.RecyclerManagerUtils;

public class CountrySelectRecyclerServiceImpl implements HomeRecyclerService {
    private final JSONArray jsonArray;
    private RecyclerView recyclerView;

    public CountrySelectRecyclerServiceImpl(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    @Override
    public void initAction(RecyclerView recyclerView) {
        final CountrySelectRecyclerAdapterService adapterService = new CountrySelectRecyclerAdapterService(this.jsonArray);
        new RecyclerManagerUtils(recyclerView).builderLinearLayoutManager(adapterService);
        recyclerView.setItemViewCacheSize(0);
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView getSwitchRecyclerView() {
        return this.recyclerView;
    }

    @Override
    public RecyclerView findViewIdByRecyclerView(int resId) {
        return null;
    }
}
