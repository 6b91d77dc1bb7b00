/*
 * Pairs a language code with its display name; Gson fills both private fields from the languages
 * JSON.
 */
package com.quanelio.learnchinese.SpeakAndTranslate;

import java.io.Serializable;

public class Language implements Serializable {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
