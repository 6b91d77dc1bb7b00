/*
 * Declares the history insert, the favorites query and the latest-history lookup that
 * TranslationDao_Impl runs on the database.
 */
package com.quanelio.learnchinese.SpeakAndTranslate;

import java.util.List;

public interface TranslationDao {

    void insertHistory(HistoryEntry... historyEntries);

    List<TranslationItem> getAllFavorites();

    HistoryEntry getLatestHistory();

}
