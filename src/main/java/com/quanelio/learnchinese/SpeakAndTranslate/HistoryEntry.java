/*
 * Holds one saved translation: the two texts, their language names and codes, two drawable
 * resource ids, and a favorite link given by favoriteId and isFavorite. TranslationDao_Impl writes
 * each field to a column of the history table and rebuilds entries from a cursor through the
 * setters. Equality looks only at the two texts, compared ignoring case, so entries that differ in
 * id, languages or favorite state still count as equal.
 */
package com.quanelio.learnchinese.SpeakAndTranslate;

import java.io.Serializable;

public class HistoryEntry implements Serializable {
    private int id;

    private String translationTo;

    private String translationFrom;

    private String languageTo;

    private String languageFrom;

    private int inputDrawable;

    private int outputDrawable;

    private String inputLangCode;

    /**
     * Starts at -1 for a new entry; rows read by getLatestHistory overwrite it with the stored
     * favoriteID column.
     */
    private int favoriteId = -1;

    /**
     * Stored as 1 or 0 in the isFavorite column and read back as true for any nonzero value.
     */
    private boolean isFavorite;

    private String outputLangCode;

    public int getFavoriteId() {
        return favoriteId;
    }

    public int getId() {
        return id;
    }

    public int getInputDrawable() {
        return inputDrawable;
    }

    public String getInputLangCode() {
        return inputLangCode;
    }

    public String getLanguageFrom() {
        return languageFrom;
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof HistoryEntry))
            return false;
        HistoryEntry model = (HistoryEntry) obj;

        // Example: entries with translationTo "Ciao" and "ciao" and the same translationFrom are
        // equal here even if their ids differ.
        return (model.translationTo.equalsIgnoreCase(translationTo) && model.translationFrom.equalsIgnoreCase(translationFrom));
    }

    public String getLanguageTo() {
        return languageTo;
    }

    public void setSelected(boolean selected){

    }

    public int getOutputDrawable() {
        return outputDrawable;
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

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setFavoriteId(int favoriteId) {
        this.favoriteId = favoriteId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInputDrawable(int inputDrawable) {
        this.inputDrawable = inputDrawable;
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

    public void setOutputDrawable(int outputDrawable) {
        this.outputDrawable = outputDrawable;
    }

    public void setOutputLangCode(String outputLangCode) {
        this.outputLangCode = outputLangCode;
    }

    public void setTranslationFrom(String translationFrom) {
        this.translationFrom = translationFrom;
    }

    public void setTranslationTo(String translationTo) {
        this.translationTo = translationTo;
    }
}
