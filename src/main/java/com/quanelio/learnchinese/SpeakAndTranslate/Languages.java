package com.quanelio.learnchinese.SpeakAndTranslate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Helpers for lists of Language.
 */
public final class Languages {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Maps languages to their display names in the same order. Example: two languages give a
         * two-name list. The result is read-only.
         */
        public final List<String> getStringsArray(List<Language> receiver$0) {
            Intrinsics.checkNotNullParameter(receiver$0, "$this$getStringsArray");
            // Uses the list size as the initial capacity. The 10 is only a fallback for inputs
            // that report no size.
            Collection destination$iv$iv = new ArrayList(CollectionsKt.collectionSizeOrDefault(receiver$0, 10));
            Iterator it = receiver$0.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Object item$iv$iv = it.next();
                destination$iv$iv.add(((Language) item$iv$iv).getName());
            }
            return CollectionsKt.toList((Collection) destination$iv$iv);
        }
    }
}
