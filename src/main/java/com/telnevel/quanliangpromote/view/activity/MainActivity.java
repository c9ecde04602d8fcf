/*
 * Hosts the bottom-navigation screen. On creation it builds the navigation bar, stores itself in a
 * static field that getMainActivity returns, and shows a toast when no network is available.
 * initView checks whether a user is signed in; if so, it requests that user's VIP record. The
 * response is mirrored into shared preferences under "USER_PF"/"user_vip": the data is written on
 * success, and the key is removed when the status is false or the data is empty. Exiting with the
 * back key takes two presses within two seconds, and the second press moves the task to the
 * background.
 */
package com.telnevel.quanliangpromote.view.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.http.HttpResponse;
import com.telnevel.quanliangpromote.http.config.ResultBean;
import com.telnevel.quanliangpromote.http.servernode.impl.ServerNodeImpl;
import com.telnevel.quanliangpromote.http.user.impl.UserVip;
import com.telnevel.quanliangpromote.util.InternetUtils;
import com.telnevel.quanliangpromote.util.ToastUtils;
import com.telnevel.quanliangpromote.util.UserUtils;
import com.telnevel.quanliangpromote.util.sp.SpUtils;
import com.telnevel.quanliangpromote.view.fragment.NavigationFragment;

public class MainActivity extends BaseActivity {

	/**
	 * Set in onCreate to the latest created instance; getMainActivity returns it, and it is null
	 * before any onCreate has run.
	 */
	private static MainActivity mainActivity;

	private static final String TAG = MainActivity.class.getSimpleName();
	/**
	 * 上次按返回键的时间
	 */
	private long exitTime;

	private ServerNodeImpl serverNode;

	public MainActivity() { // 构造器
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NavigationFragment.initBottomNavigation(MainActivity.this, R.id.action_bar);
		mainActivity = this;
		checkNetwork();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 不保存fragment状态
		outState.putParcelable("android:support:fragments", null);
		// Together with the line above, this nulls both the support-library and the platform
		// fragment keys after super has filled them. The saved bundle therefore carries no
		// fragment state, and onCreate builds the navigation again.
		outState.putParcelable("android:fragments", null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// exitTime starts at 0, so the first press always shows the toast. For example, a
			// second press 1500 ms later reaches the else branch, while one at 2500 ms shows the
			// toast again and restarts the window.
			if (System.currentTimeMillis() - exitTime > 2000) {
				ToastUtils.toastShowMsg(MainActivity.this, "再按一次退出");
				exitTime = System.currentTimeMillis();
			} else {
				// Sends the whole task to the background; finish is not called, so the activity
				// stays alive.
				moveTaskToBack(true);
			}
			// Returning true in both branches consumes the back key-down, so super's default back
			// handling never runs for it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected int getLayOutId() {
		return R.layout.activity_main;
	}

	@Override
	protected void initView() {
		initVipUserStatus();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Returns the stored instance, or null when no onCreate has run yet.
	 */
	public static synchronized MainActivity getMainActivity() {
		if (mainActivity != null) {
			return mainActivity;
		}
		return null;
	}

	private final int CONNECT_NOTIFY_SU = 0;
	private final int CONNECT_NOTIFY_FA = CONNECT_NOTIFY_SU + 1;
	private final int CONNECT_NOTIFY_END = CONNECT_NOTIFY_FA + 1;
	private int LEVEL_NOTCONNECTED_COUNT = 0;
	private final int CONNECT_NOTIFY_NOTIFY_END = CONNECT_NOTIFY_END + 1;

	// 网络检测
	private void checkNetwork() {
		if(!InternetUtils.isNetworkAvailable()){
			Toast.makeText(this, "网络不通请确认是否开启网络连接", Toast.LENGTH_LONG).show();
		}
	}

	private void initVipUserStatus() {
		// With no signed-in user, no request is made and any stored VIP record is left as it is.
		if (!UserUtils.checkUserSignINStatus(this)) {
			return;
		}
		// The UserVip client is created on the first call and reused afterwards.
		if (ObjectUtils.isEmpty(userVip)) {
			userVip = new UserVip(this);
		}
		userVip.findUserVipByUserId(new HttpResponse() {
			@Override
			public void error(Throwable e) {
				// Failures are only logged; the stored VIP record is not touched.
				Log.e("HomeFragment", String.valueOf(e.getMessage()));
			}

			@Override
			public void success(ResultBean t) {
				// A false status or empty data removes the key, so readers of "user_vip" find no
				// record rather than a stale one.
				if (!t.isStatus() || ObjectUtils.isEmpty(t.getData())) {
					SpUtils.remove(MainActivity.this, "USER_PF", "user_vip");
					return;
				}
				SpUtils.putJsonObject(MainActivity.this, "USER_PF", "user_vip", t.getData());
			}
		});
	}

	private UserVip userVip;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
