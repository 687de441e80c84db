/*
 * Tells the fragment's suggestion adapter that its data changed; updateSuggestions posts it with
 * runOnUiThread so the list refresh runs on the UI thread.
 */
package com.sec.android.app.translator;

class AdapterRefreshRunnable implements Runnable {
    final TextEditFragment fragment;
    
    AdapterRefreshRunnable(TextEditFragment textEditFragment) {
        fragment = textEditFragment;
    }
    
    @Override
    public void run() {
        fragment.suggestionAdapter.notifyDataSetChanged();
    }
}
