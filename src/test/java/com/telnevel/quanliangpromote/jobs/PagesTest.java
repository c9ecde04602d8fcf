/*
 * Covers the help, about, agreement web page and user status screens. Each test builds the
 * activity, waits for its text through the shared texts() helper, and checks clicks, toasts and
 * started intents. For the web page it also checks progress and back handling fed in through
 * ShadowWebView. offline() clears the shadow ConnectivityManager's active network, so every later
 * check in that test sees no network.
 */
package com.telnevel.quanliangpromote.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.telnevel.quanliangpromote.AppTest;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.view.activity.AboutActivity;
import com.telnevel.quanliangpromote.view.activity.HelpActivity;
import com.telnevel.quanliangpromote.view.activity.UserStatusActivity;
import com.telnevel.quanliangpromote.view.webview.WebViewAgreementActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Jobs 20 (help), 21 (about), 22 (web page), 23 (user status). */
public class PagesTest extends AppTest {

    @Test
    public void helpListsEntries() {
        ActivityController<HelpActivity> controller = Robolectric.buildActivity(HelpActivity.class).setup();
        Activity help = controller.get();
        waitFor(() -> texts(help.getWindow().getDecorView()).contains("如何开始加速"));
        String shown = texts(help.getWindow().getDecorView());
        // texts() joins the shown strings with " | ", so startsWith checks that the title comes
        // before the entries.
        assertTrue(shown, shown.startsWith("帮助 | "));
        assertTrue(shown, shown.contains("如何切换节点"));
        // rebuilt, as after a rotation: the fragment manager brings the header back itself
        controller.recreate();
        waitFor(() -> texts(controller.get().getWindow().getDecorView()).contains("如何开始加速"));
    }

    @Test
    public void aboutVersionRowAndAgreements() {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        waitFor(() -> texts(about.getWindow().getDecorView()).contains("关于我们"));
        about.findViewById(R.id.app_version_layout).performClick();
        // Online, the version row reports that the app is up to date; after offline() the same
        // click gives the network toast instead.
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        offline();
        about.findViewById(R.id.app_version_layout).performClick();
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());

        about.findViewById(R.id.user_agreement).performClick();
        // getNextStartedActivity removes the intent it returns, so the second agreement click is
        // read fresh below.
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewAgreementActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.app-host.example/app_user_agreement.html", web.getStringExtra("url"));
        about.findViewById(R.id.service_agreement).performClick();
        assertEquals("https://www.app-host.example/app_service_agreement.html",
                shadowOf(about).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void webPageLoadsUrlShowsTitleAndProgressAndGoesBack() {
        String url = "https://www.app-host.example/app_user_agreement.html";
        Activity page = Robolectric.buildActivity(WebViewAgreementActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewAgreementActivity.class).putExtra("url", url)).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(web);
        // The page loads exactly the URL passed in the "url" extra.
        assertEquals(url, shadow.getLastLoadedUrl());

        // Robolectric's WebView loads nothing, so the title and progress callbacks are fed
        // straight into the page's WebChromeClient.
        shadow.getWebChromeClient().onReceivedTitle(web, "用户协议");
        waitFor(() -> texts(page.getWindow().getDecorView()).startsWith("用户协议 | "));
        ProgressBar progress = page.findViewById(R.id.progress_bar_view);
        shadow.getWebChromeClient().onProgressChanged(web, 40);
        // Progress below 100 shows the bar with that value; at 100 the bar is hidden.
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        shadow.setCanGoBack(true);
        // With history, back calls goBack once and consumes the key.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadow.getGoBackInvocations());
        shadow.setCanGoBack(false);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // Without history goBack is not called again, so the count stays at 1 and back is left to
        // the activity.
        assertEquals(1, shadow.getGoBackInvocations());
    }

    @Test
    public void userStatusRows() {
        Activity status = Robolectric.buildActivity(UserStatusActivity.class).setup().get();
        waitFor(() -> texts(status.getWindow().getDecorView()).contains("网络状态"));
        // Online, the rows appear in this order, each with its expected value.
        assertTrue(texts(status.getWindow().getDecorView()).contains("网络状态 | 正常 | VPN服务 | 支持 | 加速模式 | 支持"));
        status.findViewById(R.id.promote_model_activity_back).performClick();
        // The back arrow finishes the screen.
        assertTrue(status.isFinishing());

        offline();
        Activity offline = Robolectric.buildActivity(UserStatusActivity.class).setup().get();
        waitFor(() -> texts(offline.getWindow().getDecorView()).contains("网络状态 | 请检查网络是否开启"));
    }

    private static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network is what the screens read as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
