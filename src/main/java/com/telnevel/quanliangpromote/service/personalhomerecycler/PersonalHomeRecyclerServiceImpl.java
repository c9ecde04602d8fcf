/*
 * Connects the personal-home RecyclerView: it is found by id in the activity, and initAction gives
 * it a vertical LinearLayoutManager and a PersonalHomeRecyclerAdapterService carrying the phone
 * number.
 */
package com.telnevel.quanliangpromote.service.personalhomerecycler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevel.quanliangpromote.service.home.HomeRecyclerService;
import com.telnevel.quanliangpromote.view.activity.PersonalHomeActivity;

public class PersonalHomeRecyclerServiceImpl implements HomeRecyclerService {

    private String phone;
    private PersonalHomeActivity activity;

    public PersonalHomeRecyclerServiceImpl(PersonalHomeActivity activity,String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public RecyclerView findViewIdByRecyclerView(int viewId) {
        // Activity.findViewById returns null when the id is not in the current layout.
        return activity.findViewById(viewId);
    }

    @Override
    public void initAction(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new PersonalHomeRecyclerAdapterService(phone));
        // With no off-screen view cache, a row scrolled back into view is bound again, so row 2
        // re-reads the stored user's status each time it reappears.
        recyclerView.setItemViewCacheSize(0);
    }

    @Override
    public RecyclerView getSwitchRecyclerView() {
        return null;
    }
}
