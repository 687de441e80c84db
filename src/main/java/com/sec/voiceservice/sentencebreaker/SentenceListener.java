/*
 * Callback that receives each sentence once a break is detected.
 */
package com.sec.voiceservice.sentencebreaker;

public abstract interface SentenceListener
{
  public abstract void onSentenceBreak(String sentence);
}
