/*
 * Renders a home-screen widget that shows the saved source and target language pair and opens the
 * translator's main screen when tapped. The periodic update callback and a custom refresh
 * broadcast both rebuild the view through updateRemoteViews. That method reads both language codes
 * from default shared preferences on every call, so nothing is cached between refreshes.
 */
package com.sec.android.app.translator.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.sec.android.app.translator.LanguageHelper;
import com.sec.android.app.translator.R;

public class FavouriteWidgetProvider extends AppWidgetProvider {
    @Override
    // Manage widget updates each update cycle
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // super runs first; the loop then pushes a freshly built view to each id passed in, so an
        // empty array updates nothing.
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for(int i = 0 ; i < appWidgetIds.length ; i++)
            appWidgetManager.updateAppWidget(appWidgetIds[i], updateRemoteViews(context));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Besides the standard widget broadcasts handled by super, this custom action refreshes
        // every placed instance of this provider, not just ids carried in the intent.
        if(intent.getAction().equals("com.sec.android.app.translator.GET_LANGUAGE_WIDGET")) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName thisWidget = new ComponentName(context.getPackageName(), FavouriteWidgetProvider.class.getName());
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
            for(int i = 0 ; i < appWidgetIds.length ; i++){
                appWidgetManager.updateAppWidget(appWidgetIds[i], updateRemoteViews(context));
            }
        }
    }

    private RemoteViews updateRemoteViews(Context context) {

        RemoteViews remoteView= new RemoteViews(context.getPackageName(), R.layout.favorite_widget_provider);
        SharedPreferences mPreference = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing preference falls back to an empty code, which is still passed to the lookup;
        // with source name A and target name B the label reads "A - B".
        String source_txt = getLanguageNameByLanguageCode(mPreference.getString("key_source_language",""),context);
        String target_txt = getLanguageNameByLanguageCode(mPreference.getString("key_target_language",""),context);
        remoteView.setTextViewText(R.id.favorite_widget_textview_language, source_txt + " - " + target_txt);
        Intent configIntent = new Intent();
        configIntent.setClassName("com.sec.android.app.translator", "com.sec.android.app.translator.MainActivity");
        // The launch comes from a widget click rather than an activity, so a new task is required.
        configIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 and an identical intent each time mean every build yields an equal
        // PendingIntent.
        PendingIntent configPendingIntent = PendingIntent.getActivity(context, 0, configIntent, PendingIntent.FLAG_IMMUTABLE);
        remoteView.setOnClickPendingIntent(R.id.favorite_widget, configPendingIntent);
        return remoteView;
    }
    
    private String getLanguageNameByLanguageCode(String lang_code, Context context)
    {
    	LanguageHelper help = new LanguageHelper(context);
    	return help.getLanguageShortNameByLanguageCode(lang_code);
    }
}
