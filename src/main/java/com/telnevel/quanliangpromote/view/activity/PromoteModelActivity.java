/*
 * Shows a checkbox list of speed-mode options and saves each toggle to SharedPreferences. The
 * activity passes itself to CheckboxRecyclerServiceImpl and implements that adapter's CheckListen
 * callback. Each change writes one boolean, keyed by option index, to the private
 * speed_mode_config_sp file. The title shown comes from the "title" intent extra.
 */
package com.telnevel.quanliangpromote.view.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.service.appcheckbox.CheckboxRecyclerAdapterService;
import com.telnevel.quanliangpromote.service.appcheckbox.CheckboxRecyclerServiceImpl;
import com.telnevel.quanliangpromote.service.home.HomeRecyclerService;

public class PromoteModelActivity extends BaseActivity implements CheckboxRecyclerAdapterService.CheckListen {

    private static final String TITLE = "title";

    @Override
    protected void initView() {
        HomeRecyclerService homeRecyclerService = new CheckboxRecyclerServiceImpl(this);
        homeRecyclerService.initAction(homeRecyclerService.findViewIdByRecyclerView(R.id.promote_model_recycler));
        //返回
        findView(R.id.promote_model_activity_back).setOnClickListener(
                view -> {
                    finish();
                }
        );
        //标题
        Bundle extras = getIntent().getExtras();
        //赋值
        ((TextView) findView(R.id.main_switch_model))
                .setText(extras.getString(TITLE));
    }

    @Override
    protected int getLayOutId() {
        return R.layout.promote_model_activity;
    }

    //选中状态变化时保存
    @Override
    public void checkListen(View view, boolean isChecked, int index) {
        push("speed_mode_config_sp", index, isChecked);
    }

    /**
     * Opens the named preferences file in private mode, picks the key from the index, and writes
     * with apply, which saves in the background without blocking the click.
     */
    private void push(String spName, int index, boolean isChecked) {
        //sp
        SharedPreferences sp = getSharedPreferences(spName, MODE_PRIVATE);
        //键
        String key = findConfigNameByIndex(index);
        //装填
        sp.edit().putBoolean(key, isChecked).apply();
    }

    /**
     * Indexes 1 and 2 map to their own keys; 0 and any other index, such as 5, fall back to the
     * active-mode key.
     */
    public String findConfigNameByIndex(int index) {
        switch (index) {
            case 1:
                return "speed_no_dropping_mode_config";
            case 2:
                return "speed_multichannel_mode_config";
        }
        return "speed_active_mode_config";
    }

}
