/*
 * Shows one settings screen in R.id.frame_settings, chosen by the "setting_type" intent extra,
 * which is also passed on to the fragment's arguments. The action bar shows a title and an up
 * arrow, and the arrow behaves like the back key. Closing the screen uses the same fade animations
 * as the select screen.
 */
package com.sec.android.app.translator;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

public class SettingsActivity extends TranslatorBaseActivity {
	
	String settingType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        if(savedInstanceState==null){
			Intent i = getIntent();
			settingType = i.getStringExtra("setting_type");
			// Without the extra, the main settings screen is shown.
			if(settingType==null){
				settingType = "s_translator_settings";
			}
			FragmentTransaction ft = getFragmentManager().beginTransaction();			
			Bundle bundle = new Bundle();
			bundle.putString("setting_type", settingType);
			// A string switch. A value other than these three cases begins a transaction but never
			// commits it, so the frame stays empty.
			switch (settingType) {
				case "s_translator_settings":
					SettingsFragment fragment = new SettingsFragment();
					fragment.setArguments(bundle);
					ft.replace(R.id.frame_settings, fragment);
					ft.commitAllowingStateLoss();
					break;
				// Terms and privacy both use InformationFragment; the only difference between them
				// is the "setting_type" value in its arguments.
				case "terms_and_conditions":
					InformationFragment infoFragment = new InformationFragment();
					infoFragment.setArguments(bundle);
					ft.replace(R.id.frame_settings, infoFragment);
					ft.commitAllowingStateLoss();
					break;
				case "privacy_policy":
					InformationFragment infoPN = new InformationFragment();
					infoPN.setArguments(bundle);
					ft.replace(R.id.frame_settings, infoPN);
					ft.commitAllowingStateLoss();
					break;
			
			}
        }
	}

	/**
	 * Adds nothing beyond the framework behaviour; it only calls super.
	 */
	@Override
    public void onResume(){
        super.onResume();
   }
	
		@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.activity_select_fade_in, R.anim.activity_select_fade_out);
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
    }
	
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
       switch (item.getItemId()) {
       // Up goes through onBackPressed, so it follows the normal back path. The item still reaches
       // super, whose return value is passed back.
       case android.R.id.home:
           onBackPressed();
           break;
       default:
           break;
       }
       return super.onOptionsItemSelected(item);
   }
}
