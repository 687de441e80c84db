/*
 * Main translator screen built on DialogActivity. It swaps in the activity_main layout, keeps any
 * fragment the framework restored instead of always replacing it, and routes later intents to the
 * fragment in right_frame. Search intents carry a query to the history or phrases fragment, and a
 * request_code of 3005 hands the intent to MainFragment. It adds a log flag before creation and
 * deregisters logging on destroy, matching the register call in DialogActivity.onCreate.
 */
package com.sec.android.app.translator;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.sec.android.app.translator.log.LogManager;

public class MainActivity extends DialogActivity {
    /**
     * Static, so the last search query outlives this instance and is shared by every MainActivity;
     * it stays null until the first search intent with a query.
     */
    private static StringBuilder searchQuery = null;
    private int counter = 0;

    public void onCreate(Bundle savedInstanceState) {
        Log.d("Translator", "MainActivity :: onCreate");
        LogManager.getInstance().addFlagLog("1000", "0100", false, false);
        super.onCreate(savedInstanceState);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public void onDestroy() {
        Log.d("Translator", "MainActivity :: onDestroy");
        LogManager.getInstance().requestDeregister();
        super.onDestroy();
        System.gc();
    }

    public void onBackPressed() {
        BaseFragment fragment = (BaseFragment) getFragmentManager().findFragmentById(R.id.right_frame);
        if (fragment != null && !fragment.canHandleBack()) {
            super.onBackPressed();
        }
    }

    protected void setupContentView() {
        setContentView(R.layout.activity_main);
        // Where isPhone() is false, the action bar shows a title, turns off the home button and
        // hides the home area; getActionBar() must be non-null here.
        if (!isPhone()) {
            ActionBar actionBar = getActionBar();
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
        }
    }

    protected void showInitialFragment() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment fragment = getFragmentManager().findFragmentById(R.id.right_frame);
        // An empty frame gets a new MainFragment. After recreation the restored fragment is kept,
        // and one that is not a MainFragment is only logged.
        if (fragment == null) {
            ft.replace(R.id.right_frame, new MainFragment());
            ft.commit();
            return;
        }
        if (!(fragment instanceof MainFragment)) {
            Log.w("Translator", "Current fragment is " + fragment);
        }
    }

    protected boolean allowsDefaultFragment() {
        return false;
    }

    public void onResume() {
        super.onResume();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if ("android.intent.action.SEARCH".equals(intent.getAction())) {
            // Without a query extra, the previous query, possibly null, is passed on unchanged.
            if (intent.hasExtra("query")) {
                searchQuery = new StringBuilder(intent.getStringExtra("query"));
            }
            Fragment fragment = getFragmentManager().findFragmentById(R.id.right_frame);
            if (fragment == null) {
                return;
            }
            if (fragment instanceof HistoryFragment) {
                ((HistoryFragment) fragment).setSearchQuery(searchQuery);
            } else if (fragment instanceof PhrasesFragment) {
                ((PhrasesFragment) fragment).setSearchQuery(searchQuery);
            }
        } else if (intent.hasExtra("request_code")) {
            int direction = intent.getIntExtra("request_code", 0);
            // Only 3005 is acted on, and only when the frame holds a MainFragment; other codes are
            // ignored.
            if (direction != 0 && direction == 3005) {
                FragmentManager fragmentManager = getFragmentManager();
                if (fragmentManager != null) {
                    Fragment fragment = fragmentManager.findFragmentById(R.id.right_frame);
                    if (fragment != null && (fragment instanceof MainFragment)) {
                        ((MainFragment) fragment).handleLaunchIntent(intent);
                    }
                }
            }
        }
    }

    /**
     * The drawer is the content root when the layout has one; otherwise null.
     */
    public DrawerLayout getDrawerLayout() {
        // Looks at the first child of the content frame, which is the root of the layout set with
        // setContentView.
        View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        return root instanceof DrawerLayout ? (DrawerLayout) root : null;
    }

    public void closeDrawer() {
        DrawerLayout drawerLayout = getDrawerLayout();
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
    }
}
