/*
 * Builds the alphabet side index: a linear list of letter rows with no off-screen cache, plus a
 * MyOnTouch listener that scrolls the country list of the given CountrySelectRecyclerServiceImpl.
 * That service's initAction must run first, because MyOnTouch reads its recycler's layout manager
 * as soon as it is constructed.
 */
package com.telnevel.quanliangpromote.service.countryselect;

import androidx.recyclerview.widget.RecyclerView;

import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.service.home.HomeRecyclerService;
import com.telnevel.quanliangpromote.util.RecyclerManagerUtils;

public class LetterKeyRecyclerServiceImpl implements HomeRecyclerService {
    private final CountrySelectRecyclerServiceImpl countrySelectRecyclerService;

    public LetterKeyRecyclerServiceImpl(CountrySelectRecyclerServiceImpl countrySelectRecyclerService) {
        this.countrySelectRecyclerService = countrySelectRecyclerService;
    }

    @Override
    public void initAction(RecyclerView recyclerView) {
        final RecyclerManagerUtils recyclerManagerUtils = new RecyclerManagerUtils(recyclerView);
        recyclerManagerUtils.builderLinearLayoutManager(new LetterSelectRecyclerAdapterService());
        recyclerView.setItemViewCacheSize(0);
        // The recycler's context must be a BaseActivity, and MyOnTouch also casts it to
        // CountrySelectActivity when touched.
        recyclerView.addOnItemTouchListener(new MyOnTouch(this.countrySelectRecyclerService, ((BaseActivity) recyclerView.getContext())));
    }

    @Override
    public RecyclerView findViewIdByRecyclerView(int resId) {
        return null;
    }

    @Override
    public RecyclerView getSwitchRecyclerView() {
        return null;
    }

}
