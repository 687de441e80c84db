/*
 * Carries one translation job between the fragment and TranslateTask: its direction, both texts,
 * both languages, the translator and the resulting error code.
 */
package com.sec.android.app.translator;

import com.sec.translator.Translator;

class TranslateRequest {

    final BaseTranslateFragment owner;

    // 200 : Translation from Source to Target.
    // 201 : Translation from Target to Source.
    public int direction;

    public String originalText;

    public String translatedText;

    public String sourceLang;

    public String targetLang;

    public Translator translator;

    /**
     * 0 on success, -1 when no result came back, otherwise the code returned by the translator.
     */
    public int errorCode;

    public TranslateRequest(BaseTranslateFragment owner, int direction, String text,
            String sourceLang, String targetLang, Translator translator) {
        this.owner = owner;
        this.direction = direction;
        // Direction 200 puts the input in originalText and any other direction puts it in
        // translatedText; TranslateTask fills the other field with the result.
        if (direction == 200) {
            this.originalText = text;
        } else {
            this.translatedText = text;
        }
        this.sourceLang = sourceLang;
        this.targetLang = targetLang;
        this.translator = translator;
    }
}
