/*
 * Supported languages, each paired with its two-letter code, with conversion from a code and back.
 */
package com.dordavel.channel.plugin.android.open.option;

/**
 * 언어 타입
 */
public enum Language {
    KOREAN("ko"), JAPANESE("ja"), ENGLISH("en");
    public final String string;

    Language(String string) {
        this.string = string;
    }

    /**
     * string 타입의 언어값을 Language 타입으로 반환하는 함수
     */
    public static Language fromString(String language) {
        // Only "ko" and "ja" match exactly; null, "en", "KO" or any other string all fall through
        // to ENGLISH.
        if (language != null) {
            switch (language) {
                case "ko":
                    return Language.KOREAN;
                case "ja":
                    return Language.JAPANESE;
            }
        }

        return Language.ENGLISH;
    }

    @Override
    public String toString() {
        // Returns the code, so string concatenation or formatting of a Language yields "ko", "ja"
        // or "en".
        return string;
    }
}
