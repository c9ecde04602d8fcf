/*
 * Shows one node's metrics: a scrolling curve chart, delay and jitter fields, and help dialogs.
 * initData queues chart, header and label setup on a Handler, starts the loading spinners and
 * schedules a NODE_REAL_TIME_DATA message 6 seconds ahead. Each such message hides the spinners,
 * fills delay and jitter from RandomUtils and schedules the next one, so the fields refresh every
 * 6 seconds. A local broadcast on BROADCAST_ACTION sets interNetStatus: online restarts that
 * cycle, offline cancels it and shows the spinners again. The chart runs on its own thread, which
 * pauses while offline and stops once onDestroy sets breakFlag.
 */
package com.telnevel.quanliangpromote.view.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.util.AnimationUtils;
import com.telnevel.quanliangpromote.util.DialogView;
import com.telnevel.quanliangpromote.util.FragmentUtils;
import com.telnevel.quanliangpromote.util.InternetUtils;
import com.telnevel.quanliangpromote.util.RandomUtils;
import com.telnevel.quanliangpromote.util.StringUtils;
import com.telnevel.quanliangpromote.util.sp.SpUtils;
import com.telnevel.quanliangpromote.view.canvas.BezierCurveChart;
import com.telnevel.quanliangpromote.view.fragment.HeaderFragment;

import java.util.LinkedList;
import java.util.List;

public class NodeDetailsActivity extends BaseActivity implements View.OnClickListener {

	private NodeDetailsActivityFiled nodeDetailsActivityFiled;

	private String title = "实时节点";

	/**
	 * Handler message codes: 0 builds the chart, 1 the header, 2 refreshes the metrics and 3 sets
	 * the node-detail label.
	 */
	private final static int CHART = 0;

	private final static int HEADER = CHART + 1;

	private final static int NODE_REAL_TIME_DATA = HEADER + 1;

	private final static int NODE_DETAIL = NODE_REAL_TIME_DATA + 1;

	/**
	 * Axis labels passed to the chart on every redraw, running from 00:30 down to 00:10.
	 */
	private static final String[] TIME_S = { "00:30", "00:25", "00:20", "00:15", "00:10" };

	/**
	 * initDialog splits each entry at its first ':' into title and body. Index 0 explains delay, 1
	 * jitter and 2 packet loss, matching the ids chosen there.
	 */
	private final static String[] NODE_DETAILS_MSG = {
			"节点延时说明:  节点延时是您与当前所选择的连接节点之间的延时信息，延时在0-30之间说明你与当前连接节点之间网络连接将会很通畅，30-100之间说明你与连接节点之前网络连接比较通畅，当延时＞100当前节点使用人数较多建议您切换节点。",
			"网络抖动说明:  网络抖动是您与当前所选择的连接节点在一段周期内的网络波动，波动在1-20之间为优秀，当>30如果在线看电影，玩游戏用户建议切换节点在线看电影，玩游戏玩家需要关注您和当前节点之间的抖动情况。",
			"丢包说明:  丢包是您与当前所选择的连接节点之间的通信未响应数据包率，当数据大于10的时候建议切换连接节点" };

	/**
	 * Action the receiver in registerInternetListen listens for; the boolean extra
	 * "internet:status" carries the state and counts as true when absent.
	 */
	public static final String BROADCAST_ACTION = "internet.promote";

	/**
	 * volatile because the chart thread reads it while the main thread writes it, from initChart
	 * and the receiver.
	 */
	private volatile boolean interNetStatus = true;

	/**
	 * Set only in onDestroy. The chart thread checks it at the top of each pass, so it stops
	 * within one sleep of at most 3 seconds.
	 */
	private volatile boolean breakFlag = false;

	private BroadcastReceiver broadcastReceiver;

	public void registerInternetListen() {
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BROADCAST_ACTION);
		localBroadcastManager.registerReceiver(broadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Online: removing first leaves at most one pending refresh even if several
				// broadcasts arrive, and new values appear 6 seconds later.
				if (intent.getBooleanExtra("internet:status", true)) {
					interNetStatus = true;
					handler.removeMessages(NODE_REAL_TIME_DATA);
					handler.sendEmptyMessageDelayed(NODE_REAL_TIME_DATA, 6 * 1000);
				} else {
					// Offline: cancelling the pending refresh ends the cycle, because only
					// startInitNodeRealTimeData reschedules it and it returns early while offline.
					interNetStatus = false;
					handler.removeMessages(NODE_REAL_TIME_DATA);
					internetError();
					initAnimation();
				}
			}
		}, intentFilter);
	}

	@Override
	protected int getLayOutId() {
		return R.layout.activity_node_details;
	}

	@Override
	protected void initView() {
		initData();
		initDialogOnclick();
	}

	private void initDialogOnclick() {
		// Defaults to true, so the three help icons are hidden and get no listener unless the
		// preference is stored as false.
		boolean speedModeStatus = SpUtils.getBoolean(this, "speed_mode_config_sp",
				"speed_multichannel_mode_config", true);
		ImageView internetAvgQuery = nodeDetailsActivityFiled.getInternetAvgQuery();
		ImageView internetShakeQuery = nodeDetailsActivityFiled.getInternetShakeQuery();
		ImageView nodeRealTimeQuery = nodeDetailsActivityFiled.getNodeRealTimeQuery();
		if (!speedModeStatus) {
			internetAvgQuery.setOnClickListener(this);
			internetShakeQuery.setOnClickListener(this);
			nodeRealTimeQuery.setOnClickListener(this);
		} else {
			hiddenView(internetAvgQuery, internetShakeQuery, nodeRealTimeQuery);
		}
	}

	private void initDialog(View v) {
		// An id not listed keeps 0 and shows the delay text; only the three query icons register
		// this listener.
		int id = 0;
		switch (v.getId()) {
		case R.id.node_real_time_query:
			break;
		case R.id.internet_shake_query:
			id = 1;
			break;
		case R.id.internet_avg_query:
			id = 2;
			break;
		}
		DialogView dialogView = new DialogView(this, "确定");
		String msg = NODE_DETAILS_MSG[id];
		// Splits at the first ':'. For entry 0 the title is the text before it, and the body
		// starts with the two spaces that follow it.
		String dialogTitle = msg.substring(0, msg.indexOf(":"));
		String dialogMessage = msg.substring(msg.indexOf(":") + 1);
		dialogView.setDialogTitle(dialogTitle);
		dialogView.setDialogMessage(dialogMessage);
		// The confirm callback only dismisses this dialog.
		dialogView.setConfirmClickListener(new DialogView.ConfirmClickListener() {
			@Override
			public void onCancelListener(Dialog dialog) {
				dialogView.dismiss();
			}
		}).show();
	}

	/**
	 * Built in a field initializer, so it is bound to the looper of the thread that constructs the
	 * activity. All queued setup and refresh steps run on it.
	 */
	private final Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HEADER:
				initHeader();
				break;
			case CHART:
				initChart();
				break;
			case NODE_REAL_TIME_DATA:
				startInitNodeRealTimeData();
				break;
			case NODE_DETAIL:
				TextView nodeRealTimeChecked = nodeDetailsActivityFiled.getNodeRealTimeChecked();
				// speed_status 0, which is also the value when unset, fills the label with "待".
				// Any other value fills it with an empty string.
				int speedStatus = SpUtils.getInt(NodeDetailsActivity.this, "USER_PF", "speed_status", 0);
				if (speedStatus == 0) {
					nodeRealTimeChecked.setText(getString(R.string.node_real_time_checked, "待"));
				} else {
					nodeRealTimeChecked.setText(getString(R.string.node_real_time_checked, ""));
				}
				break;
			}
		}
	};

	private void initData() {
		nodeDetailsActivityFiled = new NodeDetailsActivityFiled();
		// These run only after the current call returns to the looper, in order: chart, header,
		// then label. That is why the title assigned below is already in place when HEADER builds
		// the header.
		handler.sendEmptyMessage(CHART);
		handler.sendEmptyMessage(HEADER);
		handler.sendEmptyMessage(NODE_DETAIL);
		initAnimation();
		handler.sendEmptyMessageDelayed(NODE_REAL_TIME_DATA, 6 * 1000);
		registerInternetListen();
		// A missing or empty extra keeps the default title.
		String title = getIntent().getStringExtra("title");
		if (!StringUtils.isEmpty(title)) {
			this.title = title;
		}
	}

	private void initHeader() {
		FragmentUtils fragmentUtils = new FragmentUtils(this, nodeDetailsActivityFiled.getHeaderFragment());
		HeaderFragment headerFragment = new HeaderFragment(title);
		fragmentUtils.beginTransaction(headerFragment, true);
	}

	private void initAnimation() {
		// One infinite rotation object is shared by all four icons, so they spin in step.
		RotateAnimation rotateAnimation = AnimationUtils.getRotateAnimation(0, 360, 3, Animation.INFINITE);
		ImageView internetAvgLoading = nodeDetailsActivityFiled.getInternetAvgLoading();
		ImageView internetShakeLoading = nodeDetailsActivityFiled.getInternetShakeLoading();
		ImageView realTimeLoading = nodeDetailsActivityFiled.getRealTimeLoading();
		ImageView nodeEvaluateLoading = nodeDetailsActivityFiled.getNodeEvaluateLoading();
		showView(internetAvgLoading, internetShakeLoading, realTimeLoading, nodeEvaluateLoading);
		internetAvgLoading.startAnimation(rotateAnimation);
		internetShakeLoading.startAnimation(rotateAnimation);
		realTimeLoading.startAnimation(rotateAnimation);
		nodeEvaluateLoading.startAnimation(rotateAnimation);
	}

	/**
	 * Hides only the value fields; the receiver restarts the spinners separately through
	 * initAnimation.
	 */
	private void internetError() {
		hiddenView(nodeDetailsActivityFiled.getNodeRealTime(), nodeDetailsActivityFiled.getInternetAvg(),
				nodeDetailsActivityFiled.getInternetShake(), nodeDetailsActivityFiled.getInternetStatus());
	}

	private void startInitNodeRealTimeData() {
		// Returns without rescheduling, so the cycle stays stopped until an online broadcast
		// queues a new message.
		if (!interNetStatus)
			return;
		ImageView internetAvgLoading = nodeDetailsActivityFiled.getInternetAvgLoading();
		ImageView internetShakeLoading = nodeDetailsActivityFiled.getInternetShakeLoading();
		ImageView realTimeLoading = nodeDetailsActivityFiled.getRealTimeLoading();
		ImageView nodeEvaluateLoading = nodeDetailsActivityFiled.getNodeEvaluateLoading();
		internetAvgLoading.clearAnimation();
		internetShakeLoading.clearAnimation();
		realTimeLoading.clearAnimation();
		nodeEvaluateLoading.clearAnimation();
		hiddenView(internetAvgLoading, internetShakeLoading, realTimeLoading, nodeEvaluateLoading);
		TextView nodeRealTime = nodeDetailsActivityFiled.getNodeRealTime();
		TextView internetAvg = nodeDetailsActivityFiled.getInternetAvg();
		TextView internetShake = nodeDetailsActivityFiled.getInternetShake();
		TextView internetStatus = nodeDetailsActivityFiled.getInternetStatus();
		// The average field is reset to "0" on every pass; only delay and jitter receive new
		// numbers.
		internetAvg.setText("0");
		showView(nodeRealTime, internetAvg, internetShake, internetStatus);
		// Values come from RandomUtils with bounds 8 and 20 for delay and 3 and 10 for jitter, as
		// passed.
		int delayTime = RandomUtils.generateAppointLengthRandomNumber(8, 20);
		int shake = RandomUtils.generateAppointLengthRandomNumber(3, 10);
		nodeRealTime.setText(delayTime + "");
		internetShake.setText(shake + "");
		// Rescheduling here keeps the 6-second cycle running while interNetStatus stays true.
		handler.sendEmptyMessageDelayed(NODE_REAL_TIME_DATA, 6 * 1000);
	}

	private void hiddenView(View... views) {
		for (int i = 0; i < views.length; i++) {
			views[i].setVisibility(View.GONE);
		}
	}

	private void showView(View... views) {
		for (int i = 0; i < views.length; i++) {
			views[i].setVisibility(View.VISIBLE);
		}
	}

	// 每秒生成一个延时点并刷新曲线图
	private void initChart() {
		BezierCurveChart bezierCurveChart = nodeDetailsActivityFiled.getBezierCurveChart();
		// Only an initial check; later changes reach interNetStatus through the broadcast
		// receiver.
		if (!InternetUtils.isNetworkAvailable(this)) {
			interNetStatus = false;
		}
		AnimationUtils.autoIncrementWidth(bezierCurveChart, 0f, ScreenUtils.getScreenWidth(), 9000);
		// Touched only by the chart thread. Removal happens when the size is above 60, before the
		// add, so the list holds at most 61 points: at 61 one is dropped, then one is added.
		List<BezierCurveChart.Point> points = new LinkedList<>();
		new Thread(() -> {
			int i = 0;
			// Each pass adds a point and sleeps 1 second while online, or only sleeps 3 seconds
			// while offline. The x value i advances only when a point is added, so offline time
			// leaves no gap in x.
			while (true) {
				if (breakFlag)
					return;
				try {
					if (interNetStatus) {
						// Chart values come from RandomUtils with bounds 3 and 90, as passed.
						int randomNumber = RandomUtils.generateAppointLengthRandomNumber(3, 90);
						BezierCurveChart.Point point = new BezierCurveChart.Point(i, randomNumber);
						if (points.size() > 60) {
							points.remove(0);
						}
						points.add(point);
						bezierCurveChart.init(points, TIME_S, null);
						i++;
						Thread.sleep(1 * 1000);
					} else {
						Thread.sleep(3 * 1000);
					}
				} catch (InterruptedException e) {
				}
			}
		}).start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// breakFlag lets the chart thread return on its next pass. Removing all callbacks and
		// messages keeps any queued refresh from touching views after destroy.
		breakFlag = true;
		if (!ObjectUtils.isEmpty(handler)) {
			handler.removeCallbacksAndMessages(null);
		}
		// The receiver is null only if registerInternetListen never ran.
		if (!ObjectUtils.isEmpty(broadcastReceiver))
			LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
	}

	/**
	 * Its constructor calls findView for every view, so it must be built after the layout is set.
	 * initData creates it before initAnimation and before any queued message reads it.
	 */
	private class NodeDetailsActivityFiled {

		private final TextView nodeRealTime;

		private final TextView internetShake;

		private final TextView internetAvg;

		private final BezierCurveChart bezierCurveChart;

		/**
		 * A container id, not a view; initHeader passes it to FragmentUtils.
		 */
		private final int headerFragment;

		private final ImageView realTimeLoading;

		private final ImageView internetShakeLoading;

		private final ImageView internetAvgLoading;

		private final ImageView nodeEvaluateLoading;

		private final TextView internetStatus;

		private final ImageView nodeRealTimeQuery;

		private final ImageView internetShakeQuery;

		private final ImageView internetAvgQuery;

		private final TextView nodeRealTimeChecked;

		private NodeDetailsActivityFiled() {
			this.headerFragment = R.id.header_fragment;
			this.nodeRealTime = findView(R.id.node_real_time);
			this.internetShake = findView(R.id.internet_shake);
			this.internetAvg = findView(R.id.internet_avg);
			this.bezierCurveChart = findView(R.id.bezier_curve_chart);
			this.realTimeLoading = findView(R.id.real_time_loading);
			this.internetShakeLoading = findView(R.id.internet_shake_loading);
			this.internetAvgLoading = findView(R.id.internet_avg_loading);
			this.nodeEvaluateLoading = findView(R.id.node_evaluate_loading);
			this.internetStatus = findView(R.id.internet_status);
			this.nodeRealTimeQuery = findView(R.id.node_real_time_query);
			this.internetShakeQuery = findView(R.id.internet_shake_query);
			this.internetAvgQuery = findView(R.id.internet_avg_query);
			this.nodeRealTimeChecked = findView(R.id.node_real_time_checked);
		}

		public TextView getNodeRealTimeChecked() {
			return nodeRealTimeChecked;
		}

		public ImageView getInternetAvgQuery() {
			return internetAvgQuery;
		}

		public ImageView getInternetShakeQuery() {
			return internetShakeQuery;
		}

		public ImageView getNodeRealTimeQuery() {
			return nodeRealTimeQuery;
		}

		public TextView getInternetStatus() {
			return internetStatus;
		}

		public ImageView getNodeEvaluateLoading() {
			return nodeEvaluateLoading;
		}

		public ImageView getInternetAvgLoading() {
			return internetAvgLoading;
		}

		public ImageView getInternetShakeLoading() {
			return internetShakeLoading;
		}

		public ImageView getRealTimeLoading() {
			return realTimeLoading;
		}

		public int getHeaderFragment() {
			return headerFragment;
		}

		public BezierCurveChart getBezierCurveChart() {
			return bezierCurveChart;
		}

		public TextView getInternetAvg() {
			return internetAvg;
		}

		public TextView getInternetShake() {
			return internetShake;
		}

		public TextView getNodeRealTime() {
			return nodeRealTime;
		}
	}

	@Override
	public void onClick(View view) {
		// Every registered click opens the explanation dialog for the clicked icon.
		initDialog(view);
	}
}
