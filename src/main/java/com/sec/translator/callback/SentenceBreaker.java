/*
 * Walks sentence boundaries from a BreakIterator for the given locale and packs consecutive
 * sentences into a buffer. The buffer is flushed to the listener before any sentence that would
 * push it past maxLength. A single sentence longer than maxLength is first cut into leading
 * pieces. The listener must be set before breakText is called. maxLength defaults to
 * Integer.MAX_VALUE, so without setMaxLength each call yields at most one piece.
 */
package com.sec.translator.callback;

import java.text.BreakIterator;
import java.util.Locale;

import com.sec.voiceservice.sentencebreaker.SentenceListener;

/**
 * Breaks a text into pieces of at most maxLength characters, cut at sentence ends where it can
 * (else at the last space, else hard), and hands each piece in order to the listener. The pieces
 * joined give the text back.
 */
public class SentenceBreaker {
    private int maxLength = Integer.MAX_VALUE;
    private SentenceListener listener;

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setListener(SentenceListener listener) {
        this.listener = listener;
    }

    public void breakText(Locale locale, String text) {
        BreakIterator it = BreakIterator.getSentenceInstance(locale);
        it.setText(text);
        StringBuilder piece = new StringBuilder();
        int start = it.first();
        // Each step covers the text from the previous boundary to the next, so every character is
        // visited exactly once.
        for (int end = it.next(); end != BreakIterator.DONE; start = end, end = it.next()) {
            String sentence = text.substring(start, end);
            // The piece.length() > 0 test stops an empty buffer from being sent when the first
            // sentence is already too long.
            if (piece.length() + sentence.length() > maxLength && piece.length() > 0) {
                listener.onSentenceBreak(piece.toString());
                piece.setLength(0);
            }
            while (sentence.length() > maxLength) {
                // Cuts after the last space below index maxLength. With maxLength 10, "aaaa
                // bbbbbbbbb" gives cut 5, which sends "aaaa " and keeps "bbbbbbbbb".
                int cut = sentence.lastIndexOf(' ', maxLength - 1) + 1;
                // With no space in range, -1 + 1 gives 0 and the cut falls back to exactly
                // maxLength characters. maxLength must be at least 1, or the loop never shortens
                // the sentence.
                if (cut <= 0) cut = maxLength;
                listener.onSentenceBreak(sentence.substring(0, cut));
                sentence = sentence.substring(cut);
            }
            // The remainder, at most maxLength long, starts or extends the buffer.
            piece.append(sentence);
        }
        // Flushes the last buffer; empty text produces no call.
        if (piece.length() > 0) {
            listener.onSentenceBreak(piece.toString());
        }
    }
}
