/*
 * Hosts a SelectFragment in R.id.right_frame and passes it the launching intent's "mode" extra and
 * a table name. For the "phrases" table it also passes the category, keyword and language extras.
 * Closing the screen uses the select fade animations.
 */
package com.sec.android.app.translator;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.WindowManager;

public class SelectActivity extends TranslatorBaseActivity {

	private SelectFragment fragment;
	private String tableName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		getWindow().setAttributes(lp);
		setContentView(R.layout.activity_select);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Only on first creation. After recreation the fragment manager restores the existing
		// fragment with its arguments, so no new one is built, and the fragment and tableName
		// fields stay unset.
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			tableName = intent.getStringExtra("table");
			Bundle bundle = new Bundle();
			// A missing "mode" extra becomes 0.
			bundle.putInt("mode", intent.getIntExtra("mode", 0));
			// Only these three names are copied into the bundle; any other value leaves "table"
			// out, so the fragment gets only "mode".
			if (tableName.equals("History")) {
				bundle.putString("table", "History");
			} else if (tableName.equals("Starred")) {
				bundle.putString("table", "Starred");
			} else if (tableName.equals("phrases")) {
				bundle.putString("table", "phrases");
				bundle.putInt("category_id",
						intent.getIntExtra("category_id", 0));
				bundle.putInt("keyword_id", intent.getIntExtra("keyword_id", 0));
				bundle.putString("source_language",
						intent.getStringExtra("source_language"));
				bundle.putString("target_language",
						intent.getStringExtra("target_language"));
			}
			fragment = new SelectFragment();
			fragment.setArguments(bundle);
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.right_frame, fragment);
			// commitAllowingStateLoss still commits if the activity state has already been saved,
			// though the change can then be lost on restore.
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish() so the fade pair replaces the default exit transition.
		overridePendingTransition(R.anim.activity_select_fade_in,
				R.anim.activity_select_fade_out);
	}

}
