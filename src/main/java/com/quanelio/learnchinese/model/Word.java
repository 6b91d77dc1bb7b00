package com.quanelio.learnchinese.model;

/**
 * Holds one vocabulary row. Only the Italian and Urdu texts are kept; the id and category setters
 * drop their values, so getCategory() stays null.
 */
public class Word {
    String urdu;
    String italian;
    String category;


    public String getItalian() {
        return italian;
    }

    public void setItalian(String italian) {
        this.italian = italian;
    }

    public String getUrdu() {
        return urdu;
    }

    public void setUrdu(String urdu) {
        this.urdu = urdu;
    }

    public void setId(int id) {
        // the id is not stored
    }

    public void setCategory(String category) {
        // the category is not stored, getCategory() keeps returning null
    }

    public String getCategory() {
        return category;
    }
}
