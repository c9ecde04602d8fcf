/*
 * Shows a dialog at 80% of screen width with cancel and confirm buttons, plus two links that open
 * agreement pages in WebViewAgreementActivity. Click handlers are attached in onCreate only if a
 * ConfirmClickListener is already set, so it must be set before the dialog is shown. Cancel and
 * confirm are forwarded to that listener, and the dialog never dismisses itself.
 */
package com.telnevel.quanliangpromote.view.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.view.webview.WebViewAgreementActivity;

public class ActivityHelloDialogView extends Dialog implements View.OnClickListener {
	private final Context context;

	private final int contentViewId;

	private ConfirmClickListener confirmClickListener;

	public ActivityHelloDialogView(Context context) {
		super(context, R.style.customDialog);
		this.contentViewId = R.layout.activity_privacy_dialog_modal;
		this.context = context;
	}

	/**
	 * Returns this so the call can be chained before show().
	 */
	public ActivityHelloDialogView setConfirmClickListener(ConfirmClickListener confirmClickListener) {
		this.confirmClickListener = confirmClickListener;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(contentViewId);
		Window window = getWindow();
		window.setWindowAnimations(R.style.dialogAnim);
		Display d = window.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		Point size = new Point();
		d.getSize(size);
		// Only the width is changed; for example, a 1080 px wide display gives an 864 px wide
		// dialog.
		p.width = (int) (size.x * 0.8);
		getWindow().setAttributes(p);
		getWindow().setBackgroundDrawableResource(R.drawable.dialog_back);

		findViewIdShowViewContent(contentViewId);
	}

	/**
	 * With no listener, none of the four views gets a handler, so tapping them does nothing.
	 */
	private void findViewIdShowViewContent(int contentViewId) {
		if (!ObjectUtils.isEmpty(this.confirmClickListener)) {
			View dialog_cancel = findViewById(R.id.dialog_cancel);
			View dialog_confirm = findViewById(R.id.dialog_confirm);
			View privacy_href = findViewById(R.id.privacy_href);
			View service_href = findViewById(R.id.service_href);
			dialog_cancel.setOnClickListener(this);
			dialog_confirm.setOnClickListener(this);
			privacy_href.setOnClickListener(this);
			service_href.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// The link cases pass the page address in the "url" extra, which
		// WebViewAgreementActivity.initWebView reads and loads.
		switch (v.getId()) {
			case R.id.dialog_cancel:
				this.confirmClickListener.onCancelListener(this);
				break;
			case R.id.dialog_confirm:
				this.confirmClickListener.confirmClickListener(this);
				break;
			case R.id.privacy_href:
				this.context.startActivity(new Intent(this.context, WebViewAgreementActivity.class).putExtra("url", "https://www.agreement.example/app_user_agreement.html"));
				break;
			case R.id.service_href:
				this.context.startActivity(new Intent(this.context, WebViewAgreementActivity.class).putExtra("url", "https://www.agreement.example/app_service_agreement.html"));
				break;
		}
	}

	/**
	 * Both callbacks receive the dialog itself, so the implementer decides whether to dismiss it.
	 */
	public interface ConfirmClickListener {
		/**
		 * 取消
		 */
		void onCancelListener(Dialog helloDialogView);


		/**
		 * 确定事件
		 */
		void confirmClickListener(Dialog helloDialogView);
	}
}
