/*
 * Builds a country and region picker. The country.json asset is read into a JSONArray, which feeds
 * a country list recycler. A letter index recycler is then created around that same country
 * service, and a header is added. touchForView widens the letter index and the center letter
 * overlay on a press, and touchGoToForView shrinks them on release.
 */
package com.telnevel.quanliangpromote.view.activity;

import android.app.Activity;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.service.countryselect.CountrySelectRecyclerServiceImpl;
import com.telnevel.quanliangpromote.service.countryselect.LetterKeyRecyclerServiceImpl;
import com.telnevel.quanliangpromote.util.FragmentUtils;
import com.telnevel.quanliangpromote.util.JSONUtils;
import com.telnevel.quanliangpromote.view.fragment.HeaderFragment;

import java.io.IOException;

public class CountrySelectActivity extends BaseActivity {

    /**
     * 国家地区文件名
     */
    private static final String DEFAULT_COUNTRY_JSON_FILE_NAME = "country.json";

    private static final String DEFAULT_HEADER_TITLE = "国家地区";

    /**
     * 页面字段
     */
    private ActivityCountrySelectField activityCountrySelectField;

    @Override
    protected void initView() {
        // The holder must exist before parsing and before the recyclers are set up, since both
        // read its views.
        activityCountrySelectField = new ActivityCountrySelectField();
        // The asset is read and parsed on the calling thread during initView, before the header is
        // added.
        initRecyclerView(parse(this));
        initHeaderFragment();
    }

    /**
     * 抽取
     */
    private void initHeaderFragment() {
        // A new header fragment is made on each call; no header field is cached here.
        FragmentUtils fragmentUtils = new FragmentUtils(
                this,
                activityCountrySelectField.getHeaderFragment());
        fragmentUtils.beginTransaction(new HeaderFragment(DEFAULT_HEADER_TITLE),true);
    }

    /**
     * 初始化
     * @param jsonArray 数组
     */
    private void initRecyclerView(JSONArray jsonArray) {
        // The country service is set up first, because the letter service receives it in its
        // constructor.
        final CountrySelectRecyclerServiceImpl countrySelectRecyclerService = new CountrySelectRecyclerServiceImpl(jsonArray);
        countrySelectRecyclerService.initAction(activityCountrySelectField.getCountryKeyRecycler());
        final LetterKeyRecyclerServiceImpl impl = new LetterKeyRecyclerServiceImpl(countrySelectRecyclerService);
        impl.initAction(activityCountrySelectField.getLetterKeyRecycler());
    }

    /**
     * JSON解析
     * @return JSONArray
     */
    private JSONArray parse(Activity activity){
        // Starts as an empty array, so an IOException while reading returns an empty list instead
        // of failing.
        JSONArray jsonArray = new JSONArray();
        try {
            // JSONUtils returns the file text, and fastjson turns that text into the array.
            jsonArray = JSON.parseArray(JSONUtils.resolverJson(activity,DEFAULT_COUNTRY_JSON_FILE_NAME));
        } catch (IOException ignored) {}
        return jsonArray;
    }

    /**
     * 按下
     */
    public void touchForView() {
        // While pressed, both the overlay and the letter list stretch to fill the parent. The
        // fields are changed in place with no setLayoutParams call here, so the new sizes appear
        // on the next layout pass.
        activityCountrySelectField.getRlCenterLetter().getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
        final RecyclerView recyclerView = activityCountrySelectField.getLetterKeyRecycler();
        recyclerView.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
        recyclerView.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
    }

    /**
     * 离开
     */
    public void touchGoToForView() {
        // Reverses touchForView, letting both views size to their content again.
        activityCountrySelectField.getRlCenterLetter().getLayoutParams().width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        final RecyclerView recyclerView = activityCountrySelectField.getLetterKeyRecycler();
        recyclerView.getLayoutParams().width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        recyclerView.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getLayOutId() {
        return R.layout.activity_country_select;
    }

    /**
     *
     * 当前页面字段
     */
    private class ActivityCountrySelectField {

        /**
         * header
         **/
        private final int headerFragment;

        private final RecyclerView countryKeyRecycler;

        private final RecyclerView letterKeyRecycler;

        private final RelativeLayout rlCenterLetter;

        /**
         * Resolves views through the enclosing activity's findView. The header stays an id because
         * FragmentUtils is given container ids.
         */
        private ActivityCountrySelectField() {
            /* header **/
            this.headerFragment = R.id.header_fragment;
            //国家地区键Recycler
            this.countryKeyRecycler = findView(R.id.country_key_recycler);
            //字母快速选取recycler
            this.letterKeyRecycler = findView(R.id.letter_key_recycler);
            //字母快速显示
            this.rlCenterLetter = findView(R.id.rl_center_letter);
        }

        public RelativeLayout getRlCenterLetter() {
            return rlCenterLetter;
        }

        public RecyclerView getCountryKeyRecycler() {
            return countryKeyRecycler;
        }

        public RecyclerView getLetterKeyRecycler() {
            return letterKeyRecycler;
        }

        public int getHeaderFragment() {
            return headerFragment;
        }
    }
}
