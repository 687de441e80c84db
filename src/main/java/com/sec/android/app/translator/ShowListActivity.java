/*
 * Shows the History or Starred list by placing a ShowListFragment in right_frame, choosing the
 * list from the intent's table extra. Back and key presses are routed to that fragment.
 */
package com.sec.android.app.translator;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

public class ShowListActivity extends TranslatorBaseActivity {
	
	private ShowListFragment mShowListFragment;
	private String mTableName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // platform private window flag 0x2000
	    WindowManager.LayoutParams LayoutParams = getWindow().getAttributes();
	    LayoutParams.privateFlags |= 0x2000;
	    getWindow().setAttributes(LayoutParams);
	    
	    setContentView(R.layout.activity_show_list);
	    // Volume keys adjust the music stream while this screen is in front.
	    setVolumeControlStream(AudioManager.STREAM_MUSIC);
	    
	    // The table extra must be present, since a null value throws on equals below. Any value
	    // other than History or Starred gives the fragment an empty argument bundle.
	    mTableName = getIntent().getStringExtra("table");
	    
	    Bundle saveBundle = new Bundle();
	    
        if(mTableName.equals("History")) {    
        	saveBundle.putString("table", "History");
        } else if(mTableName.equals("Starred")) {
        	saveBundle.putString("table", "Starred");
        }
        
        mShowListFragment = new ShowListFragment();
        mShowListFragment.setArguments(saveBundle );

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.right_frame, mShowListFragment);
        ft.commit();
	}
	
	 @Override
	 public void onBackPressed() {
	     // The fragment returns true when it handled back itself; only when it returns false does
	     // the default back handling run.
	     if(!mShowListFragment.onBackPressed())
	    	 super.onBackPressed();
	 }
	 
	 @Override 
		public boolean onKeyDown(int keyCode, KeyEvent event) 
		{
		 // The fragment sees every key, but its return value is ignored and the activity's own
		 // handling always runs.
		 mShowListFragment.onKeyDown(keyCode, event);
		 return super.onKeyDown(keyCode, event);
		}

}
