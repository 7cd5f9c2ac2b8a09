package com.soltalin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.VELLALOR.DSL;
import com.teltator.R;

/**
 * Records screen: the scores server's page for this game in a web view; the back button
 * returns to the menu under it.
 */
public class ScoreWebActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.score_view);

		WebView webView = (WebView) findViewById(R.id.webView1);
		webView.loadUrl(DSL.scoresURl + "/scores?game=" + DSL.gameID);

		findViewById(R.id.buttonBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
