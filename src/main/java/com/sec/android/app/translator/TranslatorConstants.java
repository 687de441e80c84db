/*
 * Shared constants: two groups of permission names, the supported language pairs and the phrase
 * list passed to the starred select screen.
 */
package com.sec.android.app.translator;

import java.util.ArrayList;

public class TranslatorConstants {
    public static final String[] PHONE_PERMISSIONS = {
        "android.permission.READ_PHONE_STATE",
        "android.permission.READ_EXTERNAL_STORAGE" };
    public static final String[] AUDIO_PERMISSIONS = {
        "android.permission.RECORD_AUDIO",
        "android.permission.READ_EXTERNAL_STORAGE" };
    /**
     * Each entry is {source, target}. The 12 entries are every ordered pair of the 4 codes, since
     * 4 × 3 = 12.
     */
    public static final String[][] LANGUAGE_PAIRS = {
            {"zh-CN", "en-US"},
            {"zh-CN", "ja-JP"},
            {"zh-CN", "ko-KR"},
            {"en-US", "zh-CN"},
            {"en-US", "ja-JP"},
            {"en-US", "ko-KR"},
            {"ja-JP", "zh-CN"},
            {"ja-JP", "en-US"},
            {"ja-JP", "ko-KR"},
            {"ko-KR", "zh-CN"},
            {"ko-KR", "en-US"},
            {"ko-KR", "ja-JP"},
        };
    /**
     * Declared final with null, so it is always null. RemoveFavoriteClickListener passes it to
     * openSelectScreen.
     */
    public static final ArrayList cachedPhrases = null;
}
