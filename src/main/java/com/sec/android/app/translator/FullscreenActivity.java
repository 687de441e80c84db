/*
 * Shows a single text, passed in the intent as plain text or HTML, filling the screen, with its
 * size picked from a seven-step table. Plain text goes to a TextView sized in pixels, HTML to a
 * WebView using text zoom percentages, and the other view is hidden. The starting step follows the
 * system font_size setting and is re-clamped in onResume when that setting changes. An info dialog
 * appears on resume while a preference allows it and it has not been dismissed in this instance.
 */
package com.sec.android.app.translator;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class FullscreenActivity extends TranslatorBaseActivity {
    /**
     * Seven sizes, indexed by sizeIndex within minSizeIndex..maxSizeIndex. They hold pixel sizes
     * for plain text and zoom percentages for HTML. These fields are package-visible, so other
     * classes in the package can reach them.
     */
    float[] bucketTextSizes;
    private int fontSize;
    private boolean infoDialogDismissed;
    boolean isHtmlSource;
    private boolean isSource;
    private String language;
    int maxSizeIndex;
    int minSizeIndex;
    private FrameLayout panelLayout;
    private SharedPreferences prefs;
    ScaleGestureDetector scaleDetector;
    private ScrollView scrollView;
    private int sizeIndex;
    private String text;
    TextView textView;
    private WebViewClient webViewClient = new FullscreenWebViewClient(this);
    private View.OnTouchListener touchListener = new FullscreenTouchListener(this);
    WebView webView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams attrsParams = getWindow().getAttributes();
        getWindow().setAttributes(attrsParams);
        setContentView(R.layout.activity_fullscreen);
        // When the activity is recreated and the configuration reports orientation 1, the same
        // value onConfigurationChanged closes on, the screen is finished.
        if (savedInstanceState != null) {
            Resources res = getResources();
            if (res != null) {
                Configuration config = res.getConfiguration();
                if (config != null && config.orientation == 1) {
                    finish();
                }
            }
        }
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Intent intent = getIntent();
        if (intent != null) {
            this.isSource = intent.getBooleanExtra("is_source", false);
            this.isHtmlSource = intent.getBooleanExtra("is_html_source_text", false);
            this.text = intent.getStringExtra("text");
            this.language = intent.getStringExtra("language");
        }
        this.panelLayout = (FrameLayout) findViewById(R.id.dialog_layout_fullscreen_panel);
        this.scrollView = (ScrollView) findViewById(R.id.scroll_view_at_fullscreen_panel);
        this.textView = (TextView) findViewById(R.id.text_view_at_fullscreen_panel);
        this.webView = (WebView) findViewById(R.id.web_view_at_fullscreen_panel);
        this.scrollView.setOnTouchListener(this.touchListener);
        if (this.isSource) {
            this.textView.setTextColor(getResources().getColor(R.color.input_text_color));
            this.panelLayout.setBackgroundColor(getResources().getColor(R.color.output_bg));
        } else {
            this.textView.setTextColor(getResources().getColor(R.color.output_text_color));
            this.panelLayout.setBackgroundColor(getResources().getColor(R.color.output_bg));
        }
        this.fontSize = Settings.System.getInt(getContentResolver(), "font_size", 2);
        // The usable range depends on the system font size: only font_size 0 unlocks step 0, and
        // only font_size 4 unlocks step 6. The start step is font_size + 1 capped at the maximum.
        // E.g. the default 2 gives range 1..5 and step 3, which is 1.0 times the base size or 113
        // percent zoom; font_size 5 would give step 6, capped to 5.
        this.minSizeIndex = this.fontSize == 0 ? 0 : 1;
        this.maxSizeIndex = this.fontSize == 4 ? 6 : 5;
        this.sizeIndex = this.fontSize + 1;
        if (this.sizeIndex > this.maxSizeIndex) {
            this.sizeIndex = this.maxSizeIndex;
        }
        this.bucketTextSizes = new float[7];
        if (this.isHtmlSource) {
            // text zoom percentages for the web view
            this.bucketTextSizes[0] = 75.0f;
            this.bucketTextSizes[1] = 96.0f;
            this.bucketTextSizes[2] = 105.0f;
            this.bucketTextSizes[3] = 113.0f;
            this.bucketTextSizes[4] = 147.0f;
            this.bucketTextSizes[5] = 203.0f;
            this.bucketTextSizes[6] = 392.0f;
            this.webView.getSettings().setBuiltInZoomControls(true);
            this.webView.getSettings().setDisplayZoomControls(false);
            // Zoom takes an int, so the percentage is truncated from the table entry.
            this.webView.getSettings().setTextZoom((int) this.bucketTextSizes[this.sizeIndex]);
            this.webView.setWebViewClient(this.webViewClient);
            // The HTML is loaded from a string with no base URL, declared as UTF-8.
            this.webView.loadDataWithBaseURL(null, this.text, "text/html", "utf-8", null);
            if (this.isSource) {
                this.webView.setBackgroundColor(getResources().getColor(R.color.input_bg));
            } else {
                this.webView.setBackgroundColor(getResources().getColor(R.color.output_bg));
            }
            this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            this.webView.setVisibility(View.VISIBLE);
            this.textView.setVisibility(View.INVISIBLE);
        } else {
            // Text sizes are multiples of the base dimension, so step 3 is exactly the base size.
            float originalTextSize = getResources().getDimension(R.dimen.text_view_full_screen_text_size);
            this.bucketTextSizes[0] = 0.66f * originalTextSize;
            this.bucketTextSizes[1] = 0.85f * originalTextSize;
            this.bucketTextSizes[2] = 0.93f * originalTextSize;
            this.bucketTextSizes[3] = 1.0f * originalTextSize;
            this.bucketTextSizes[4] = 1.3f * originalTextSize;
            this.bucketTextSizes[5] = 1.8f * originalTextSize;
            this.bucketTextSizes[6] = 3.32f * originalTextSize;
            // COMPLEX_UNIT_PX makes the table's pixel values apply as is, without another density
            // scaling.
            this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.bucketTextSizes[this.sizeIndex]);
            this.textView.setText(this.text);
            this.webView.setVisibility(View.INVISIBLE);
            this.textView.setVisibility(View.VISIBLE);
        }
        this.scaleDetector = new ScaleGestureDetector(this, new FullscreenZoomListener(this));
        setVolumeControlStream(3);
    }

    public void onResume() {
        super.onResume();
        int fontSize = Settings.System.getInt(getContentResolver(), "font_size", 2);
        // The step is recalculated only when the system setting changed since it was last read.
        // Even then it is only clamped into the new range rather than reset to font_size + 1; e.g.
        // step 6 with a new font_size of 2 drops to 5, while step 3 stays 3.
        if (fontSize != this.fontSize) {
            this.fontSize = fontSize;
            this.minSizeIndex = fontSize == 0 ? 0 : 1;
            this.maxSizeIndex = fontSize == 4 ? 6 : 5;
            if (this.sizeIndex > this.maxSizeIndex) {
                this.sizeIndex = this.maxSizeIndex;
                if (this.isHtmlSource) {
                    this.webView.getSettings().setTextZoom((int) this.bucketTextSizes[this.sizeIndex]);
                } else {
                    this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.bucketTextSizes[this.sizeIndex]);
                }
            } else if (this.sizeIndex < this.minSizeIndex) {
                this.sizeIndex = this.minSizeIndex;
                if (this.isHtmlSource) {
                    this.webView.getSettings().setTextZoom((int) this.bucketTextSizes[this.sizeIndex]);
                } else {
                    this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.bucketTextSizes[this.sizeIndex]);
                }
            }
        }
        if (this.prefs.getBoolean("key_show_fullscreen_info_msg", true) && !this.infoDialogDismissed) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // The tag lookup keeps repeated resumes from stacking a second dialog while one is
            // already showing.
            if (getFragmentManager().findFragmentByTag("FullscreenInfoDialog") == null) {
                FullscreenInfoDialog newFragment = FullscreenInfoDialog.newInstance();
                newFragment.show(ft, "FullscreenInfoDialog");
            }
        }
    }

    public void onDestroy() {
        super.onDestroy();
        if (this.webView != null) {
            // The WebView is detached from its parent and its cache and history cleared before
            // destroy is called.
            this.panelLayout.removeView(this.webView);
            this.webView.setFocusable(true);
            this.webView.getSettings().setBuiltInZoomControls(false);
            this.webView.removeAllViews();
            this.webView.clearCache(true);
            this.webView.clearHistory();
            this.webView.destroy();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == 1) {
            finish();
        }
    }

    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the transition whenever this screen finishes.
        overridePendingTransition(0, 0);
    }

    public void setInfoDialogDismissed(boolean isDismissed) {
        this.infoDialogDismissed = isDismissed;
    }

    public void setShowInfoMessage(boolean show) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("key_show_fullscreen_info_msg", show);
        // commit writes the preference synchronously, so the next onResume already sees the new
        // value.
        editor.commit();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }
}
