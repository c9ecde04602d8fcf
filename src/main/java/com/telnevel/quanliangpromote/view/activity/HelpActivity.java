/*
 * Help screen. It places a HeaderFragment titled "帮助" into the header container and hands the
 * page's RecyclerView to HelpServiceImpl, which fills it. Views are looked up once through the
 * ActivityHelpField holder.
 */
package com.telnevel.quanliangpromote.view.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.service.help.HelpServiceImpl;
import com.telnevel.quanliangpromote.util.FragmentUtils;
import com.telnevel.quanliangpromote.view.fragment.HeaderFragment;

/**
 * 帮助主页面指导使用
 */
public class HelpActivity extends BaseActivity {
    private static final String TITLE = "帮助";
    private HeaderFragment headerFragment;
    private ActivityHelpField activityHelpField;

    @Override
    protected void initView() {
        // The holder's constructor calls findView, so it must be created after the layout from
        // getLayOutId is in place and before init uses it.
        activityHelpField = new ActivityHelpField();
        init();
    }

    private void init() {
        // An existing header fragment is reused; only a missing one is created.
        if (ObjectUtils.isEmpty(headerFragment)) {
            headerFragment = new HeaderFragment(TITLE);
        }
        // The header container is passed as a layout id, not a view, so FragmentUtils resolves the
        // target container itself.
        new FragmentUtils(this, activityHelpField.getHeaderFragment())
                .beginTransaction(headerFragment, true);
        new HelpServiceImpl().initAction(activityHelpField.getRecyclerviewLayout());
    }

    @Override
    protected int getLayOutId() {
        return R.layout.activity_help;
    }

    private class ActivityHelpField {
        /**
         * Holds a container id rather than a view because it is only handed to FragmentUtils.
         */
        private final int headerFragment = R.id.header_fragment;
        private final RecyclerView recyclerviewLayout;

        private ActivityHelpField() {
            this.recyclerviewLayout = findView(R.id.recyclerview_layout);
        }

        public int getHeaderFragment() {
            return headerFragment;
        }

        public RecyclerView getRecyclerviewLayout() {
            return recyclerviewLayout;
        }
    }
}
