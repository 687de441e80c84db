/*
 * Mutable counter shared by TransRunnable instances, guarded by synchronizing on itself.
 */
package com.sec.voiceservice.translatelib;

public class ThreadCount {
	public int count;

}
