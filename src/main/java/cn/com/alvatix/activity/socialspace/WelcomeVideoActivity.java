package cn.com.alvatix.activity.socialspace;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * Hands the "welcomeVideo" URL to whichever app can play it as MP4. This activity sets no layout
 * of its own.
 */
public class WelcomeVideoActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String welcomeVideo = getIntent().getStringExtra("welcomeVideo");

		Intent it = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(welcomeVideo);
		it.setDataAndType(uri, "video/mp4");
		startActivity(it);
		// Nothing of its own to show, so back from the player returns to the hub.
		finish();
	}

	@Override
	public void onClick(View arg0) {
	}
}
