/*
 * Carries one translation for lists and favorites: the two texts, language names and codes, and
 * drawable resource ids. It also has in-memory fields such as state, historyId, name, content and
 * two Drawable objects. TranslationDao_Impl stores and reads back only the id, texts, language
 * names, codes and resource ids. Equality and hashing look only at translationTo and
 * translationFrom, ignoring case, so two items with different ids can match.
 */
package com.quanelio.learnchinese.SpeakAndTranslate;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class TranslationItem implements Serializable {
    private int id;

    private boolean state;

    private int historyId;

    private String name;

    private String translationTo;

    private String translationFrom;

    private String languageTo;

    private String languageFrom;

    private Drawable inputDrawable;

    private Drawable outputDrawable;

    /**
     * Holds a drawable resource id; the DAO stores it in the input_drawable column.
     */
    private int inputDrawableResource;

    private int outputDrawableResource;

    private String inputLangCode;

    private String outputLangCode;

    private String content;

    public int getId() {
        return id;
    }

    public int getInputDrawableResource() {
        return inputDrawableResource;
    }

    public String getInputLangCode() {
        return inputLangCode;
    }

    public String getLanguageFrom() {
        return languageFrom;
    }

    public String getLanguageTo() {
        return languageTo;
    }

    public int getOutputDrawableResource() {
        return outputDrawableResource;
    }

    public String getOutputLangCode() {
        return outputLangCode;
    }

    public String getTranslationFrom() {
        return translationFrom;
    }

    public String getTranslationTo() {
        return translationTo;
    }

    public void setHistoryId(int historyId) {
        this.historyId = historyId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInputDrawableResource(int inputDrawableResource) {
        this.inputDrawableResource = inputDrawableResource;
    }

    public void setInputLangCode(String inputLangCode) {
        this.inputLangCode = inputLangCode;
    }

    public void setLanguageFrom(String languageFrom) {
        this.languageFrom = languageFrom;
    }

    public void setLanguageTo(String languageTo) {
        this.languageTo = languageTo;
    }

    public void setOutputDrawableResource(int outputDrawableResource) {
        this.outputDrawableResource = outputDrawableResource;
    }

    public void setOutputLangCode(String outputLangCode) {
        this.outputLangCode = outputLangCode;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setTranslationFrom(String translationFrom) {
        this.translationFrom = translationFrom;
    }

    public void setTranslationTo(String translationTo) {
        this.translationTo = translationTo;
    }

    /**
     * Ignores id and every other field, so a copy of a favorite with a new id still equals the
     * original when both texts match up to case.
     */
    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof TranslationItem))
            return false;
        TranslationItem model = (TranslationItem) obj;

        return (model.translationTo.equalsIgnoreCase(translationTo) && model.translationFrom.equalsIgnoreCase(translationFrom));
    }

    /**
     * Folds each char as equalsIgnoreCase compares it, so equal items hash alike.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        // The newline keeps the two texts apart in the hash input. Example: translationTo "A" and
        // translationFrom "b" fold to the chars 'a'=97, '\n'=10 and 'b'=98, so hash = 97, then
        // 31*97+10 = 3017, then 31*3017+98 = 93625. The pair "a" and "B" gives the same value. A
        // null text hashes as the word null.
        for (char c : (translationTo + "\n" + translationFrom).toCharArray()) {
            // Int overflow wraps around, so the result can be negative.
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(c));
        }
        return hash;
    }

    @Override
    public String toString() {
        // Lists every field, including the in-memory ones the database never stores.
        return "TranslationItem{" +
                "id=" + id +
                ", state=" + state +
                ", historyId=" + historyId +
                ", name='" + name + '\'' +
                ", translationTo='" + translationTo + '\'' +
                ", translationFrom='" + translationFrom + '\'' +
                ", languageTo='" + languageTo + '\'' +
                ", languageFrom='" + languageFrom + '\'' +
                ", inputDrawable=" + inputDrawable +
                ", outputDrawable=" + outputDrawable +
                ", inputDrawableResource=" + inputDrawableResource +
                ", outputDrawableResource=" + outputDrawableResource +
                ", inputLangCode='" + inputLangCode + '\'' +
                ", outputLangCode='" + outputLangCode + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
