/*
 * Opens AppDetailActivity under Robolectric with a url extra before each test and checks the
 * WebView it builds: the initial load and loading message, the JavaScript alert dialog, and back
 * handling through the view's key listener and the header button. No page is really fetched;
 * completion and history are driven through the WebView shadow.
 */
package com.dratatia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppDetailActivityTest {
	private static final String URL = "http://www.app-vendor.example/a.html";
	private AppDetailActivity activity;
	private WebView webView;

	@Before
	public void open() {
		Intent intent = new Intent().putExtra("url", URL);
		// setup() takes the activity through create, start and resume, so the URL is already
		// loaded when each test begins.
		activity = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
		webView = activity.findViewById(R.id.detail_webview);
	}

	@Test
	public void loadsPageAndHidesLoadingMessageWhenFinished() {
		assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		View loading = activity.findViewById(R.id.loadingText);
		assertEquals(View.VISIBLE, loading.getVisibility());
		// The shadow never finishes a load by itself, so the client's callback is called directly.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, URL);
		assertNotEquals(View.VISIBLE, loading.getVisibility());
	}

	@Test
	public void javaScriptAlertShowsDialogThatConfirms() {
		boolean[] confirmed = {false};
		// The receiver runs when the dialog confirms or cancels the result; confirmed stays false
		// until then.
		JsResult result = new JsResult(r -> confirmed[0] = r.getResult()) {};
		assertTrue(shadowOf(webView).getWebChromeClient().onJsAlert(webView, URL, "已保存", result));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("已保存", shadowOf(dialog).getMessage().toString());
		assertFalse(shadowOf(dialog).isCancelable());
		assertFalse(confirmed[0]);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Dialog button clicks are delivered through a message on the main looper, so it is idled
		// before the result is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertTrue(confirmed[0]);
	}

	@Test
	public void backKeyStepsBackOnlyThroughHistoryAndBackButtonCloses() {
		// View has no getter for its key listener, so it is read from the private listener holder.
		View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(webView, "mListenerInfo"), "mOnKeyListener");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		ShadowWebView shadow = shadowOf(webView);
		// With an empty history the listener declines the key and never calls goBack.
		assertFalse(keys.onKey(webView, KeyEvent.KEYCODE_BACK, back));
		assertEquals(0, shadow.getGoBackInvocations());
		shadow.pushEntryToHistory(URL);
		shadow.pushEntryToHistory(URL + "#more");
		assertTrue(keys.onKey(webView, KeyEvent.KEYCODE_BACK, back));
		// Key-up is not consumed and triggers no second goBack, so only the press steps back.
		assertFalse(keys.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadow.getGoBackInvocations());
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.head_back_button).performClick();
		assertTrue(activity.isFinishing());
	}
}
