/*
 * Runs one translation on a worker thread and keeps a shared count of unfinished work. The count
 * rises in the constructor, not when run starts, and falls in run's finally block. It therefore
 * covers runnables that have been created but have not yet finished, including those that failed.
 */
package com.sec.voiceservice.translatelib;

import android.util.Log;

import com.sec.translator.Translator;

public class TransRunnable implements Runnable {
	private String text;
	private String sourceLanguage = null;
	private String targetLanguage = null;
	private ThreadCount threadCount;
	private String extra;
	private String[] result = null;

	TransRunnable(String input, String source, String target,
			ThreadCount threadCount) {
		this.text = input;
		this.sourceLanguage = source;
		this.targetLanguage = target;
		this.threadCount = threadCount;
		synchronized (threadCount) {
			threadCount.count++;
		}
	}

	public final String[] getResult() {
		// Null until run completes, and stays null if translateText threw.
		return this.result;
	}

	public void run() {
		try {
			Log.w("TransLib",
					"threadCount input: " + this.threadCount.count);

			Translator translate = new Translator();
			this.result = translate.translateText(this.text,
					this.sourceLanguage, this.targetLanguage, null, null, null);

			// An interrupt is only logged; the result already stored is kept.
			if (Thread.currentThread().isInterrupted())
				Log.e("TransLib", "Thread interrupt!!");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			synchronized (this.threadCount) {
				this.threadCount.count--;
			}
			Log.w("TransLib",
					"threadCount output: " + this.threadCount.count);
		}
	}

}
