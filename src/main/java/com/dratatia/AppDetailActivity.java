/*
 * Shows one web page in a full-screen WebView, taking the URL from the launching intent's "url"
 * extra. A page-finished hook hides the loading text. JavaScript alerts appear as blocking native
 * dialogs, and the back key steps through the WebView's history before leaving. The header's back
 * button closes the activity.
 */
package com.dratatia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

public class AppDetailActivity extends Activity{
	
	private WebView detailWebView;
	private String url;
	
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_detail);
		// The intent must carry extras, or getExtras() returns null and this line throws before
		// the view is set up.
		url = getIntent().getExtras().getString("url");
		detailWebView = findViewById(R.id.detail_webview);
		detailWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// This runs after every finished load, including later navigations; INVISIBLE
				// hides the text but keeps its space in the layout.
				hiddenLoadingMsg();
			}
		});
		detailWebView.getSettings().setJavaScriptEnabled(true);
		detailWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	

		detailWebView.setWebChromeClient(new WebChromeClient() {
		    @Override
		    public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
		        AlertDialog.Builder builder = new AlertDialog.Builder(AppDetailActivity.this)
		            .setTitle("")
		            .setMessage(message)
		            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

		                @Override
		                public void onClick(DialogInterface dialog, int which) {
		                    result.confirm();
		                }
		            });
		        // A non-cancelable dialog ensures the only way out is the button, which always
		        // confirms the JavaScript result.
		        builder.setCancelable(false);
		        builder.create();
		        builder.show();
		        return true;
		    }
		});
		// Loading starts after both clients are attached, so the first onPageFinished reaches
		// hiddenLoadingMsg.
		detailWebView.loadUrl(url);
		initCommonTop();
		initWebViewListener();
	}
	
	private void initWebViewListener() {
		detailWebView.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only ACTION_DOWN is matched, so one press goes back one page, not two. With no
				// history it returns false and the activity's default back handling runs.
				if ( (event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)
						&& (detailWebView.canGoBack())  ) {
					detailWebView.goBack();
					return true;
				}
				return false;
			}
		});
	}

	private void hiddenLoadingMsg() {
		View loading_msg = findViewById(R.id.loadingText);
		loading_msg.setVisibility(View.INVISIBLE);
	}
	
	
	private void initCommonTop() {
		ImageButton head_back_button = findViewById(R.id.head_back_button);
		head_back_button.setOnClickListener(
					new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							backParentActivity();
						}
					}
					);
	}
	
	public void backParentActivity() {
		finish();
	}
	
	
	
	
	
	
	
}
