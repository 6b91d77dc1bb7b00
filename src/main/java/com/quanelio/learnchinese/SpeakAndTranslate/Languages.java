/*
 * Maps a list of Language objects to their names through a static Companion instance.
 */
package com.quanelio.learnchinese.SpeakAndTranslate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class Languages {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {}

        public final List<String> getStringsArray(List<Language> languages) {
            // A null list is rejected with an exception before any work is done.
            Intrinsics.checkNotNullParameter(languages, "languages");
            // The list's own size presizes the buffer; the 10 is used only for an input that is
            // not a Collection.
            Collection<String> names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(languages, 10));
            Iterator<Language> it = languages.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Language language = it.next();
                names.add(language.getName());
            }
            // Names keep the input order and can include nulls for languages that have no name.
            return CollectionsKt.toList(names);
        }
    }
}
