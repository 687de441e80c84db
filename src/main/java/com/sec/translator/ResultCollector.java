/*
 * SentenceListener that appends each piece to a list owned by the caller and increments
 * Translator.sentenceCount. The list size and the count grow together while one breaker runs.
 */
package com.sec.translator;

import java.util.List;

import com.sec.voiceservice.sentencebreaker.SentenceListener;

/**
 * Collects the pieces a SentenceBreaker hands out, in order, and counts them on the Translator.
 */
class ResultCollector implements SentenceListener {
    private final Translator translator;
    private final List<String> sentences;

    ResultCollector(Translator translator, List<String> sentences) {
        this.translator = translator;
        this.sentences = sentences;
    }

    @Override
    public void onSentenceBreak(String sentence) {
        sentences.add(sentence);
        // A plain field increment with no lock, so calls are expected from a single thread.
        translator.sentenceCount++;
    }
}
