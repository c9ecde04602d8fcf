/*
 * Loads a list of server nodes into a RecyclerView on pull-to-refresh, then drives a repeating
 * display of per-node signal numbers. initAction looks up the views, creates the node client and
 * sets up the refresh layout, whose automatic first refresh calls getList. A successful response
 * fills serverNodes from node.json, installs the adapter, and on the first success only posts
 * message 3. Message 3 starts message 1 (animations) and message 0, which reschedules itself every
 * 3899 ms until clearHandler removes it. The handler loop and the refresh callback share
 * serverNodes and currentColor.
 */
package com.telnevel.quanliangpromote.service.internetnode;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.http.HttpResponse;
import com.telnevel.quanliangpromote.http.config.ResultBean;
import com.telnevel.quanliangpromote.http.servernode.impl.ServerNodeImpl;
import com.telnevel.quanliangpromote.model.dao.ServerNodeDao;
import com.telnevel.quanliangpromote.proxy.ui.ClassicsProxy;
import com.telnevel.quanliangpromote.service.DefaultNullAdapterService;
import com.telnevel.quanliangpromote.service.DefaultUnInternetAdapterService;
import com.telnevel.quanliangpromote.service.home.HomeRecyclerService;
import com.telnevel.quanliangpromote.util.AnimationUtils;
import com.telnevel.quanliangpromote.util.DHUtils;
import com.telnevel.quanliangpromote.util.InternetUtils;
import com.telnevel.quanliangpromote.util.JSONUtils;
import com.telnevel.quanliangpromote.util.ToastUtils;
import com.telnevel.quanliangpromote.util.loading.ColorUtils;
import com.telnevel.quanliangpromote.util.sp.SpUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class InternetNodeRecyclerServiceImpl implements HomeRecyclerService{

    private ServerNodeImpl serverNodeImpl;

    private RecyclerView recyclerView;
    private BaseActivity activity;

    /**
     * Starts empty so a tick of message 0 before any load loops over nothing. Each successful
     * refresh replaces the whole list, and the handler reads the field on every tick, so it picks
     * up the new list.
     */
    private List<ServerNodeDao> serverNodes = new LinkedList<>();

    /**
     * Last background color applied by upColor. It starts at 0, so the first real color always
     * differs from it and gets painted.
     */
    private int currentColor;

    private static final String NODE_SYNC_ERROR = "无法获取到最新服务器节点请稍后重试";

    private static final String NODE_SYNC_INTERNET_ERROR = "无法获取到服务器节点:原因请检查网络";

    private static final String DEFAULT_NODE_JSON_FILE_NAME = "node.json";

    private InternetNodeRecyclerServiceField internetField;

    private int promoteStatus;

    /**
     * promoteStatus is only passed on to each InternetNodeRecyclerAdapterService created on a
     * successful refresh.
     */
    public InternetNodeRecyclerServiceImpl(int promoteStatus) {
        this.promoteStatus = promoteStatus;
    }


    /**
     * Runs its messages on the looper of the thread that constructs this object. Message 0 repeats
     * itself, 1 starts the bar animations, and 3 starts both of them.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    if (InternetUtils.isNetworkAvailable(activity)) {
                        int dodgerblue = ColorUtils.colorToHEX(activity, R.color.dodgerblue);
                        // Base value in 20..52, drawn once per tick and shared by all rows, so
                        // rows differ only by their index offset.
                        int nodeSignal = new Random().nextInt(33) + 20;
                        for (int i = 0; i < serverNodes.size(); i++) {
                            ServerNodeDao serverNodeDao = serverNodes.get(i);
                            if (ObjectUtils.isNotEmpty(serverNodeDao) && ObjectUtils.isNotEmpty(serverNodeDao.getViewHolder())) {
                                TextView nodeSignal_text = serverNodeDao.getViewHolder().nodeSignal;
                                upColor(dodgerblue, serverNodeDao.getViewHolder().nodeSignalView);
                                int rowSignal = 0;
                                // Even rows get base + i - 2 and odd rows base + i - 3. With base
                                // 30: row 1 gives 28, row 2 gives 30, row 3 gives 30.
                                if ((i & 1) == 0) {
                                    rowSignal = nodeSignal + i - 2;
                                } else {
                                    rowSignal = nodeSignal + i - 3;
                                }
                                // Row 0 is lowered by a further 20 and floored at 10. With base 30
                                // it would be 28 - 20 = 8, which is raised to 10.
                                if (i == 0){
                                    rowSignal = rowSignal - 20;
                                    rowSignal = Math.max(rowSignal, 10);
                                }
                                // Values of 20 or less are wrapped in an HTML font color; higher
                                // values are shown as plain text.
                                if (rowSignal <= 20){
                                    //信号不好
                                    nodeSignal_text.setText(Html.fromHtml("<font color=#00BFFF>" + rowSignal + "</font>"));
                                }else {
                                    nodeSignal_text.setText(""+rowSignal);
                                }
                            }
                        }
                        // upColor only paints when the color differs from currentColor, so
                        // currentColor must be updated after these calls. Later online ticks then
                        // skip repainting.
                        upColor(dodgerblue, internetField.getNodeSignalViewBe(),internetField.getNodeSignalView());
                        currentColor = dodgerblue;
                    } else {
                        //网络没有链接
                        int color = ColorUtils.colorToHEX(activity, R.color.red);
                        // Only acts on the change into the offline color. The toast and the "--"
                        // placeholders therefore appear once per loss of network, not on every
                        // tick.
                        if (color != currentColor) {
                            upColor(color, internetField.getNodeSignalViewBe(),internetField.getNodeSignalView());
                            currentColor = color;
                            ToastUtils.toastShowMsg("暂时不能获取新的节点请稍后重试");
                            for (ServerNodeDao serverNode : serverNodes) {
                                if (serverNode.getViewHolder() != null) {
                                    serverNode.getViewHolder().nodeSignal.setText("--");
                                }
                            }
                        }

                    }
                    // Reschedules itself on both the online and offline paths. The loop only ends
                    // when clearHandler removes the pending messages.
                    handler.sendEmptyMessageDelayed(0, 3899);
                    break;
                case 1:
                    // Both bars get the same animation settings except their widths, 94dp and
                    // 64dp, converted to pixels for this activity.
                    internetField.getNodeSignalView().startAnimation(AnimationUtils.getHorseRaceLampC(-10f, DHUtils.dip2px(94, activity), 3f, Color.WHITE));
                    internetField.getNodeSignalViewBe().startAnimation(AnimationUtils.getHorseRaceLampC(-10f, DHUtils.dip2px(64, activity), 3f, Color.WHITE));
                    break;
                case 3:
                    initRefresh();
                    break;
            }
        }
    };

    /**
     * The order matters: activity must be set before InternetNodeRecyclerServiceField is built,
     * because that inner class looks up its views through it. Both must exist before
     * initRefreshLayout runs.
     */
    @Override
    public void initAction(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Assumes the RecyclerView's context is a BaseActivity; any other context throws
        // ClassCastException.
        activity = (BaseActivity) recyclerView.getContext();
        internetField = new InternetNodeRecyclerServiceField();
        serverNodeImpl = new ServerNodeImpl(activity);
        initRefreshLayout();
    }

    /**
     * Returns null whatever the id is.
     */
    @Override
    public RecyclerView findViewIdByRecyclerView(int id) {
        return null;
    }

    /**
     * 服务器节点刷新
     */
    private void initRefresh() {
        // Posts messages 0 and 1 together, one second after message 3 is handled, which is about
        // four seconds after the first successful load.
        handler.sendEmptyMessageDelayed(0, 1000);
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * 解析json
     *
     * @param activity
     */
    private JSONArray parse(Activity activity) {
        // Starts as an empty array, so a failed read returns an empty result rather than
        // propagating the IOException.
        JSONArray jsonArray = new JSONArray();
        try {
            String json = JSONUtils.resolverJson(activity, DEFAULT_NODE_JSON_FILE_NAME);
            jsonArray = JSON.parseArray(json);
        } catch (IOException ignored) {
        }
        return jsonArray;
    }

    /**
     * 服务器节点初始化
     */
    private void initRefreshLayout() {
        // A one-element array so the anonymous listener can change it. It makes message 3 get
        // posted only once; each extra post would start another self-repeating message-0 chain
        // running alongside the first.
        final boolean[] isFirst = {false};
        RefreshLayout refreshLayout = internetField.getRefreshLayout();
        //将RefreshHeader样式代理到通用的ClassicsProxy
        new ClassicsProxy(internetField.getClassicsHeader(), activity);
        new ClassicsProxy(internetField.getClassicsFooter(), activity);
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No more data is loaded; the footer is just closed after a 1000 ms delay.
                refreshLayout.finishLoadMore(1000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // On a network error the list gets the no-connection adapter and the refresh is
                // marked failed.
                serverNodeImpl.getList(new HttpResponse() {
                    @Override
                    public void error(Throwable throwable) {
                        refreshLayout.finishRefresh(false);
                        setRecyclerViewAdapter(new DefaultUnInternetAdapterService());
                        ToastUtils.toastShowMsg(NODE_SYNC_INTERNET_ERROR);
                    }

                    @Override
                    public void success(ResultBean resultBean) {
                        // Closes the header after a 2000 ms delay. The node list itself comes from
                        // node.json via parse; from the response only its status flag is checked.
                        refreshLayout.finishRefresh(2000);
                        JSONArray jsonArray = parse(activity);
                        // Requires a true status and a non-null, non-empty array. Anything else
                        // falls through to the empty adapter and the sync-error toast.
                        if (resultBean.isStatus() && ObjectUtils.isNotEmpty(jsonArray) && jsonArray.size() > 0) {
                            //加载成功
                            serverNodes = jsonArray.toJavaList(ServerNodeDao.class);
                            setRecyclerViewAdapter(new InternetNodeRecyclerAdapterService(serverNodes, promoteStatus));
                            //从sp获取当前的节点名称并设置
                            String nodeName = findNodeNameBySp();
                            for (ServerNodeDao serverNode : serverNodes) {
                                // Marks the first node whose name equals the saved name and passes
                                // it to the activity. The activity must implement InternetNodeI or
                                // the cast throws. If no name matches, no row is checked.
                                if (serverNode.getNodeName().equals(nodeName)) {
                                    ((InternetNodeRecyclerAdapterService.InternetNodeI) activity).getNodeName(serverNode);
                                    serverNode.setCheckedStatus(true);
                                    break;
                                }
                            }
                            if (!isFirst[0]) {
                                handler.sendEmptyMessageDelayed(3, 3000);
                            }
                            isFirst[0] = true;
                        } else {
                            //加载失败
                            setRecyclerViewAdapter(new DefaultNullAdapterService());
                            // The failure branch also calls finishRefresh(false) after the earlier
                            // finishRefresh(2000) at the top of success.
                            refreshLayout.finishRefresh(false);
                            ToastUtils.toastShowMsg(NODE_SYNC_ERROR);
                        }
                    }
                });
            }
        });
    }

    /**
     * 设置适配器
     *
     * @param adapter
     */
    private void setRecyclerViewAdapter(RecyclerView.Adapter adapter) {
        // Each call installs a fresh vertical LinearLayoutManager alongside the new adapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 颜色变化时设置背景色
     *
     * @param color
     */
    private void upColor(int color, View... views) {
        // A color equal to currentColor is skipped for every view passed in, which is what makes
        // repeated ticks cheap.
        if (color != currentColor) {
            for (View view : views) {
                view.setBackgroundColor(color);
            }
        }
    }

    /**
     * 移除handler中的消息
     */
    public void clearHandler() {
        // Removes every pending message, including the self-rescheduling message 0. Without this
        // call the loop keeps posting every 3899 ms.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * 从sp获取当前的节点名称 默认 未知节点
     */
    private String findNodeNameBySp() {
        // Reads the stored ServerNodeDao; when nothing is stored it returns a fixed placeholder
        // name, which matches a node only if one has that exact name.
        ServerNodeDao serverNode = SpUtils.getObject(activity, "NODE_NAME", "internet_node", ServerNodeDao.class);
        if (!ObjectUtils.isEmpty(serverNode)) {
            return serverNode.getNodeName();
        } else {
            return "未知节点";
        }
    }

    @Override
    public RecyclerView getSwitchRecyclerView() {
        return this.recyclerView;
    }

    /**
     * A non-static inner class, so its constructor reads the outer activity field and needs it set
     * first. It gathers the views once per initAction call.
     */
    private class InternetNodeRecyclerServiceField {

        private final View nodeSignalView;

        private final View nodeSignalViewBe;

        private final TextView currentUseNodeText;

        private final RefreshLayout refreshLayout;

        private final ClassicsHeader classicsHeader;

        private final ClassicsFooter classicsFooter;

        /**
         * Each lookup uses the outer activity's view tree; an id not found there leaves the field
         * null.
         */
        public InternetNodeRecyclerServiceField() {
            this.nodeSignalView = activity.findViewById(R.id.nodeSignal_view);
            this.nodeSignalViewBe = activity.findViewById(R.id.nodeSignal_view_be);
            this.currentUseNodeText = activity.findViewById(R.id.current_use_node_text);
            this.refreshLayout = activity.findViewById(R.id.internet_node_recycler_classics_header);
            this.classicsHeader = activity.findViewById(R.id.classics_header);
            this.classicsFooter = activity.findViewById(R.id.classics_footer);
        }

        public ClassicsHeader getClassicsHeader() {
            return classicsHeader;
        }

        public RefreshLayout getRefreshLayout() {
            return refreshLayout;
        }

        public View getNodeSignalView() {
            return nodeSignalView;
        }

        public View getNodeSignalViewBe() {
            return nodeSignalViewBe;
        }

        public TextView getCurrentUseNodeText() {
            return currentUseNodeText;
        }

        public ClassicsFooter getClassicsFooter() {
            return classicsFooter;
        }
    }
}
