/*
 * Calls Translator directly against the shared local translation server, which the class rule
 * starts once and pointAtServer selects before each test. translateText and translateHtml return a
 * three-element array: the translation, the source language as detected or given, and an error
 * code that is null on success. The tests cover auto-detection, HTML markup kept intact, long text
 * split into requests, token renewal, a one-call cancel and a server that has stopped.
 */
package com.sec.translator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sec.android.app.translator.SharedSetup;
import com.sec.android.app.translator.SharedSetup.LocalTranslationServer;
import com.sec.translator.stub.TranslationServer;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Translator's public calls against the local translation server. */
@RunWith(RobolectricTestRunner.class)
public class TranslatorTest {
    @ClassRule
    public static final LocalTranslationServer server = new LocalTranslationServer();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void pointAtServer() {
        server.point();
    }

    @Test
    public void translatesTextWithAutoDetectAndHtmlWithNamedSource() {
        // "unknown" as the source asks for detection, and the second array element reports en-US.
        String[] text = new Translator().translateText("Good morning, my friend.\nWhere is my cat?",
                "unknown", "fr-FR", null, "1", context);
        assertArrayEquals(new String[] {"Bon matin, mon ami. \nOù est mon chat?", "en-US", null}, text);

        String[] html = new Translator().translateHtml("<p class=\"a\">Good <b>morning</b></p>",
                "en-US", "es-ES", null, "1", context);
        // Tags and attributes come back unchanged; only the text between them is translated.
        assertEquals("<p class=\"a\">Bueno <b>mañana</b></p>", html[0]);
        assertNull(html[2]);
    }

    @Test
    public void longTextIsTranslatedInChunksJoinedInOrder() {
        StringBuilder source = new StringBuilder();
        StringBuilder expected = new StringBuilder();
        // 75 sentences, 45 of one kind then 30 of another, long enough to need more than one
        // request.
        for (int i = 0; i < 75; i++) {
            source.append(i < 45 ? "Good morning, my friend. " : "Where is my small dog? ");
            expected.append(i < 45 ? "Gut morgen, mein freund. " : "Wo ist mein klein hund? ");
        }
        // The server's counter is shared by every test in the class, so only the difference is
        // checked.
        int before = server.get().getTranslations();
        String[] result = new Translator().translateText(source.toString(), "en-US", "de-DE", null, "1", context);
        // splitSentences ends the text with a line break.
        assertEquals(expected + "\n", result[0]);
        // Exactly two requests reach the server, and the expected text shows that their results
        // are joined in the original sentence order.
        assertEquals(2, server.get().getTranslations() - before);
    }

    @Test
    public void expiredTokenIsRenewed() {
        Translator translator = new Translator();
        assertNull(translator.translateText("Hello", "en-US", "it-IT", null, "1", context)[2]);
        // Tokens already issued become invalid, so the next call must obtain a new one and still
        // succeed.
        server.get().expireTokens();
        String[] result = translator.translateText("Hello world", "en-US", "it-IT", null, "1", context);
        assertArrayEquals(new String[] {"Ciao mondo", "en-US", null}, result);
    }

    @Test
    public void cancelBlanksOneCallOnly() {
        Translator translator = new Translator();
        // cancel() returns true, and the next call then gives back empty strings instead of
        // translating.
        assertTrue(translator.cancel());
        assertArrayEquals(new String[] {"", "", null}, translator.translateText("Hello", "en-US", "fr-FR", null, "1", context));
        // That single call used up the cancel, so the following call translates normally.
        assertFalse(translator.isCanceling());
        assertEquals("Bonjour", translator.translateText("Hello", "en-US", "fr-FR", null, "1", context)[0]);
    }

    @Test
    public void serverDownGivesNetworkError() throws Exception {
        // A separate server, because stopping the shared one would affect the other tests.
        TranslationServer down = SharedSetup.pointAt(new TranslationServer(0).start());
        Translator translator = new Translator();
        assertNull(translator.translateText("Hello", "en-US", "ru-RU", null, "1", context)[2]);
        down.stop();
        String[] result = translator.translateText("Hello", "en-US", "ru-RU", null, "1", context);
        assertEquals("", result[0]);
        // Once the server has stopped, the call returns an empty translation and the error code
        // "1003" rather than throwing.
        assertEquals("1003", result[2]);
    }
}
