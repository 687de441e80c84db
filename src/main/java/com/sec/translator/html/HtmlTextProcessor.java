/*
 * extractText scans for each '<' and the next '>', records the tag text in a list and appends a
 * fixed marker in its place. restoreHtml later walks a translated string for a different marker
 * and puts the recorded tags back in the same order. The tag list is instance state that each
 * extractText clears and refills. restoreHtml must therefore run on the same instance after the
 * matching extract and before the next one.
 */
package com.sec.translator.html;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes the text out of HTML for translation and puts the markup back afterwards. Each tag is kept
 * aside and stands in the text as the line "--\n++--\n", which Translator turns into "+--+" after
 * translating; restoreHtml puts the tags back there in order.
 */
public class HtmlTextProcessor {
    private static final String TAG_MARK = "--\n++--\n";
    private static final String RESTORE_MARK = "+--+";
    private final List<String> tags = new ArrayList<String>();

    /**
     * @param markBreaks whether line breaks of the text become " --\n", as translateText does
     */
    public String extractText(String html, boolean markBreaks) {
        tags.clear();
        StringBuilder text = new StringBuilder();
        int pos = 0;
        while (pos < html.length()) {
            int open = html.indexOf('<', pos);
            // A '<' with no later '>' ends the scan; the rest, including that '<', is kept as
            // text.
            int close = open < 0 ? -1 : html.indexOf('>', open);
            // For example, "a<b>c" gives part "a" and tag "<b>", then on the next pass part "c"
            // with no tag.
            String part = html.substring(pos, close < 0 ? html.length() : open);
            // With markBreaks, each newline gains a " --" before it, so "x\ny" becomes "x --\ny".
            text.append(markBreaks ? part.replace("\n", " --\n") : part);
            if (close < 0) break;
            tags.add(html.substring(open, close + 1));
            text.append(TAG_MARK);
            pos = close + 1;
        }
        return text.toString();
    }

    public String restoreHtml(String translated) {
        StringBuilder html = new StringBuilder();
        int pos = 0;
        int tag = 0;
        // Each marker found takes the next recorded tag. Markers beyond the recorded count are
        // dropped, and nothing is put in their place.
        for (int mark; (mark = translated.indexOf(RESTORE_MARK, pos)) >= 0; pos = mark + RESTORE_MARK.length()) {
            html.append(translated, pos, mark);
            if (tag < tags.size()) html.append(tags.get(tag++));
        }
        html.append(translated.substring(pos));
        while (tag < tags.size()) html.append(tags.get(tag++));
        return html.toString();
    }

    public static String normalize(String text) {
        // NFC composes combining sequences; e followed by a combining acute accent becomes one é.
        return Normalizer.normalize(text, Normalizer.Form.NFC);
    }
}
