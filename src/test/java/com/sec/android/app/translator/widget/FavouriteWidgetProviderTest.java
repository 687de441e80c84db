/*
 * Creates a FavouriteWidgetProvider widget on the shadow AppWidgetManager, changes the target
 * language through MainActivity's language dialog, and reads the widget's views back. The terms
 * are accepted for Spanish to English (US), so picking English (UK) must show up on the widget as
 * the Spanish label, a spaced dash, then the English (UK) label. The last step taps the widget
 * root and checks that the activity started is MainActivity.
 */
package com.sec.android.app.translator.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.android.app.translator.MainActivity;
import com.sec.android.app.translator.R;
import com.sec.android.app.translator.SharedSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The home-screen widget shows the translator's language pair and opens the translator. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteWidgetProviderTest {

    @Test
    public void languageChangeUpdatesWidgetAndTapOpensTranslator() {
        Context app = RuntimeEnvironment.getApplication();
        SharedSetup.acceptTerms(app, "es-ES", "en-US");
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // Created before the language change, so the provider has a widget id to update when it
        // happens.
        int id = shadowOf(manager).createWidget(FavouriteWidgetProvider.class, R.layout.favorite_widget_provider);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        main.findViewById(R.id.button_target_language).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = dialog.getListView();
        // Finds English (UK) by its displayed label rather than a fixed position, so the order of
        // the list does not matter.
        for (int i = 0; i < items.getCount(); i++) {
            if (app.getString(R.string.english_uk).equals(items.getItemAtPosition(i))) {
                shadowOf(dialog).clickOnItem(i);
            }
        }
        // Runs the work posted by the item click before the widget is read.
        shadowOf(Looper.getMainLooper()).idle();

        View widget = shadowOf(manager).getViewFor(id);
        assertEquals(app.getString(R.string.spanish) + " - " + app.getString(R.string.english_uk),
                ((TextView) widget.findViewById(R.id.favorite_widget_textview_language)).getText().toString());
        // Drops activity starts queued earlier, so the next one read is the one caused by the
        // widget tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        widget.findViewById(R.id.favorite_widget).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }
}
