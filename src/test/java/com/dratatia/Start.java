/*
 * Runs the app by hand as a single test: opens AppDetailActivity for the url system property,
 * marks the page finished, then prints the page text fetched over the network, the loading message
 * state, local and server versions and whether an update is pending, showing the network warning
 * when the server cannot be read.
 */
package com.dratatia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.cymeren.util.CymeRenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

// Starts the app: mvn -B test -Dtest=Start -Durl=ADDRESS
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		Intent intent = new Intent().putExtra("url", System.getProperty("url"));
		AppDetailActivity activity = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
		WebView webView = activity.findViewById(R.id.detail_webview);
		String loaded = shadowOf(webView).getLastLoadedUrl();
		shadowOf(webView).getWebViewClient().onPageFinished(webView, loaded);
		System.out.println("loaded: " + loaded);
		// An empty second argument makes this a plain GET of the same page.
		System.out.println("page: " + CymeRenUtil.getPageContent(loaded, ""));
		System.out.println("loading message shows: " + (activity.findViewById(R.id.loadingText).getVisibility() == View.VISIBLE));
		System.out.println("local version: " + CymeRenUtil.getVersionCode(activity) + " " + CymeRenUtil.VERSION_NAME);
		int server = CymeRenUtil.getServerVersionCode();
		System.out.println("server version: " + server + " " + CymeRenUtil.SERVER_VERSION_NAME);
		System.out.println("hasNewVersion: " + CymeRenUtil.hasNewVersion(activity));
		// -1 from getServerVersionCode is taken as a failed request to the server.
		if (server == -1) {
			CymeRenUtil.warnNetWorkException(activity);
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}
}
