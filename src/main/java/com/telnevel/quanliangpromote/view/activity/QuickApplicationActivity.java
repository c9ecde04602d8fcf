/*
 * Offers shortcut buttons that launch three fixed apps by package name, unlocked only for VIP
 * users or when the saved node is a free line. initView adds the header, sets up pull-to-refresh,
 * reads the saved ServerNodeDao through SpUtils and, when unlocked, hides the not-connected view,
 * shows the app list and wires the buttons. Each button goes through openApp, which checks that
 * the package is installed, then openPackage, which builds a launcher intent and starts it from a
 * context for that package. Pull-to-refresh loads nothing: it shows a hint to non-VIP users and
 * closes after a delay.
 */
package com.telnevel.quanliangpromote.view.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.model.dao.ServerNodeDao;
import com.telnevel.quanliangpromote.proxy.ui.ClassicsProxy;
import com.telnevel.quanliangpromote.util.FragmentUtils;
import com.telnevel.quanliangpromote.util.ToastUtils;
import com.telnevel.quanliangpromote.util.UserUtils;
import com.telnevel.quanliangpromote.util.sp.SpUtils;
import com.telnevel.quanliangpromote.view.fragment.HeaderFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class QuickApplicationActivity extends BaseActivity {

    @Override
    protected void initView() {
        QuickApplicationActivityFiled filed = new QuickApplicationActivityFiled();
        HeaderFragment headerFragment = new HeaderFragment("应用免寻找");
        // The header is given a white front color before it is committed below.
        headerFragment.setDefaultFrontColor(R.color.white);
        //初始化下拉刷新
        initClassicsHeader(filed);
        //事务
        FragmentUtils fragmentUtils = new FragmentUtils(this, filed.getHeaderFragment());
        //提交
        fragmentUtils.beginTransaction(headerFragment, true);
        //封装值
        ServerNodeDao serverNodeDao = SpUtils.getObject(this, "NODE_NAME", "internet_node", ServerNodeDao.class);
        // A missing node counts as not free; a node counts as free when its name contains the
        // given free-line text.
        boolean isFreeNode = serverNodeDao != null && serverNodeDao.getNodeName().contains("免费线路");
        //校验vip
        if (UserUtils.checkUserVipStatus(this) || isFreeNode) {
            //解除
            filed.getUnConnect().setVisibility(View.GONE);
            filed.getApplicationList().setVisibility(View.VISIBLE);
            //事件
            filed.getWzryQuick().setOnClickListener(
                    view -> {
                        openApp("com.tencent.tmgp.sgame");
                    }
            );
            filed.getOpenCjzc().setOnClickListener(
                    view -> {
                        openApp("com.tencent.tmgp.pubgmhd");
                    }
            );
            filed.getOpenTiktok().setOnClickListener(
                    view -> {
                        openApp("com.ss.android.ugc.aweme");
                    }
            );
        }
    }

    private void initClassicsHeader(QuickApplicationActivityFiled filed) {
        //经典刷新动画
        new ClassicsProxy(filed.getClassicsHeader(), QuickApplicationActivity.this);
        //刷新布局
        SmartRefreshLayout smartRefreshLayout = filed.getSmartRefreshLayout();
        //立即刷新
        smartRefreshLayout.autoRefresh();
        //监听
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //非vip提示
                if (!UserUtils.checkUserVipStatus(QuickApplicationActivity.this)) {
                    ToastUtils.toastShowMsg(QuickApplicationActivity.this, R.string.un_get_recommend_exception);
                }
                //结束
                smartRefreshLayout.finishRefresh(1600);
            }
        });
        //禁用上拉加载
        smartRefreshLayout.setEnableLoadMore(false);
    }

    private void openApp(String packName) {
        // Only a package found on the device is launched; openPackage's boolean result is not
        // checked here.
        if (checkPackInfo(packName)) {
            //实现跳转
            openPackage(QuickApplicationActivity.this, packName);
        } else {
            ToastUtils.toastShowMsg(QuickApplicationActivity.this, "应用未安装");
        }
    }

    //校验
    private boolean checkPackInfo(String packageName) {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed; the
            // catch leaves packageInfo null, so the method returns false.
            packageInfo = getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    //跳转
    public static boolean openPackage(Context context, String packageName) {
        // Both the context and the launch intent must be non-null; true is returned only after the
        // activity has been started.
        Context pkgContext = getPackageContext(context, packageName);
        Intent intent = getAppOpenIntentByPackageName(context, packageName);
        if (pkgContext != null && intent != null) {
            // The intent carries FLAG_ACTIVITY_NEW_TASK, which is needed when starting an activity
            // from a context that is not an activity.
            pkgContext.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * 根据包名，获取正确的上下文
     */
    public static Context getPackageContext(Context context, String packageName) {
        Context pkgContext = null;
        // For this app's own package the given context is reused; any other package gets a context
        // from createPackageContext, or null when the package is not found.
        if (context.getPackageName().equals(packageName)) {
            pkgContext = context;
        } else {
            try {
                // 创建第三方应用的上下文环境
                pkgContext = context.createPackageContext(packageName,
                        Context.CONTEXT_IGNORE_SECURITY
                                | Context.CONTEXT_INCLUDE_CODE);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return pkgContext;
    }

    /**
     * 通过包名获取应用程序的启动Intent
     */
    public static Intent getAppOpenIntentByPackageName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        // Builds a main launcher intent so the query below returns only launcher entry points.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        //设置Activity启动模式
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 1);
        String className = null;
        // Takes the first launcher activity whose package matches; when none matches, className
        // stays null and the method returns null.
        for (ResolveInfo info : apps) {
            // 找到目标应用的启动Activity
            if (info.activityInfo.packageName.equals(packageName)) {
                className = info.activityInfo.name;
                break;
            }
        }
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        // Setting an explicit component makes the intent open exactly that activity.
        ComponentName cn = new ComponentName(packageName, className);
        mainIntent.setComponent(cn);
        return mainIntent;
    }

    @Override
    protected int getLayOutId() {
        return R.layout.activity_quick_application;
    }

    /**
     * Looks up the screen's views once and keeps the header container id; the pull-to-refresh
     * layout is found under the node_collection_recycler_classics_header id.
     */
    private class QuickApplicationActivityFiled {

        private final int headerFragment;

        private final RelativeLayout unConnect;
        private final LinearLayout applicationList;

        private final TextView wzryQuick;

        private final TextView openCjzc;

        private final TextView openTiktok;

        private final SmartRefreshLayout smartRefreshLayout;
        //下拉刷新
        private final ClassicsHeader classicsHeader;

        private QuickApplicationActivityFiled() {
            headerFragment = R.id.header_fragment;
            unConnect = findView(R.id.un_connect);
            applicationList = findView(R.id.application_list);
            wzryQuick = findView(R.id.wzry_quick);
            openCjzc = findView(R.id.open_cjzc);
            openTiktok = findView(R.id.open_tiktok);
            smartRefreshLayout = findView(R.id.node_collection_recycler_classics_header);
            classicsHeader = findView(R.id.classics_header);
        }

        public ClassicsHeader getClassicsHeader() {
            return classicsHeader;
        }

        public SmartRefreshLayout getSmartRefreshLayout() {
            return smartRefreshLayout;
        }

        public TextView getOpenCjzc() {
            return openCjzc;
        }

        public TextView getOpenTiktok() {
            return openTiktok;
        }

        public TextView getWzryQuick() {
            return wzryQuick;
        }

        public int getHeaderFragment() {
            return headerFragment;
        }

        public RelativeLayout getUnConnect() {
            return unConnect;
        }

        public LinearLayout getApplicationList() {
            return applicationList;
        }

    }
}
