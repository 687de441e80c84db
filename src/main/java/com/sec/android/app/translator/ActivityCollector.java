/*
 * Tracks added activities in order and can finish them all; getInstance returns the instance
 * ConfigHolder holds.
 */
package com.sec.android.app.translator;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityCollector {
	
	private ArrayList activities = null;
	
	ActivityCollector(){
		activities = new ArrayList();
	}
	
	public static ActivityCollector getInstance(){
		return ConfigHolder.instance;
	}
	
	public void addActivity(Activity activity){
		activities.add(activity);
	}
	
	public boolean removeActivity(Activity activity){
		return activities.remove(activity);
	}
	
	public void finishAll(){
		// Walks from the end so the most recently added activity is finished first.
		for(int i = activities.size()-1; i >= 0; i--){
			((Activity) activities.get(i)).finish();
		}
	}
}
