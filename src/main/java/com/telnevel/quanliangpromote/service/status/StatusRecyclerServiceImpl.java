/*
 * Sets up the status RecyclerView for a BaseActivity. initAction attaches a vertical list layout
 * and a StatusRecyclerAdapterService filled by initRecyclerData. It also stores the view, so
 * getSwitchRecyclerView returns null until initAction has run and the view after that.
 */
package com.telnevel.quanliangpromote.service.status;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.base.StaticConstant;
import com.telnevel.quanliangpromote.model.StatusDTO;
import com.telnevel.quanliangpromote.service.home.HomeRecyclerService;
import com.telnevel.quanliangpromote.util.InternetUtils;

import java.util.LinkedList;
import java.util.List;

public class StatusRecyclerServiceImpl implements HomeRecyclerService {

    private RecyclerView recyclerView;
    private BaseActivity activity;

    public StatusRecyclerServiceImpl(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView findViewIdByRecyclerView(int viewId) {
        return activity.findViewById(viewId);
    }

    @Override
    public void initAction(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new StatusRecyclerAdapterService(initRecyclerData()));
        // The only place the field is set.
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView getSwitchRecyclerView() {
        return recyclerView;
    }

    /**
     * Builds one StatusDTO per name in STATUS_NAME_LIST and picks each value by index. The network
     * check runs once, when the list is built, so the first row does not change if connectivity
     * changes later.
     */
    private List<StatusDTO> initRecyclerData() {
        List<StatusDTO> list = new LinkedList<>();
        List<String> strList = StaticConstant.User.Status.STATUS_NAME_LIST;

        for (int i = 0; i < strList.size(); i++) {
            StatusDTO dto = new StatusDTO();
            dto.setStatusName(strList.get(i));
            // Index 0 reflects whether the network is available now, indices 1 and 2 get fixed
            // values, and any index from 3 up leaves the value unset.
            switch (i) {
                case 0:
                    dto.setStatusValue(InternetUtils.isNetworkAvailable(activity) ? "正常" : "请检查网络是否开启");
                    break;
                case 1:
                    dto.setStatusValue("支持");
                    break;
                case 2:
                    dto.setStatusValue("支持");
                    break;
            }
            list.add(dto);
        }
        return list;
    }
}
