/*
 * Declares a single callback that hands back one String result through onResult.
 */
package com.quanelio.learnchinese.model;

public interface Callback {
    void onResult(String text);
}
