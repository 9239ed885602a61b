/*
 * Writes PalmPrediction objects into ObjectBox with one native collect call that takes fixed slots
 * of (property id, value) pairs for strings and numbers. put fills two string slots with text and
 * language and two long slots with type and usedDate, and passes 0 in every other slot. It then
 * writes the returned id back into the object. Factory lets PalmPrediction_ hand this cursor to
 * the store for each transaction.
 */
package com.ralvolix.palmistry.data.generator.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class PalmPredictionCursor extends Cursor<PalmPrediction> {
    /**
     * The id property has no cached id because the object's id is passed to collect separately.
     */
    private static final PalmPrediction_.PalmPredictionIdGetter ID_GETTER = PalmPrediction_.__ID_GETTER;
    private static final int __ID_text = PalmPrediction_.text.id;
    private static final int __ID_type = PalmPrediction_.type.id;
    private static final int __ID_usedDate = PalmPrediction_.usedDate.id;
    private static final int __ID_language = PalmPrediction_.language.id;

    @Override // io.objectbox.Cursor
    public final long getId(PalmPrediction palmPrediction) {
        return ID_GETTER.getId(palmPrediction);
    }

    public PalmPredictionCursor(Transaction transaction, long j, BoxStore boxStore) {
        super(transaction, j, PalmPrediction_.__INSTANCE, boxStore);
    }

    @Override // io.objectbox.Cursor
    public final long put(PalmPrediction palmPrediction) {
        int i;
        int i2;
        long id = palmPrediction.getId();
        String text = palmPrediction.getText();
        // Null strings are skipped by passing property id 0.
        if (text != null) {
            i = __ID_text;
        } else {
            i = 0;
        }
        String language = palmPrediction.getLanguage();
        if (language != null) {
            i2 = __ID_language;
        } else {
            i2 = 0;
        }
        // With text "a" and a null language, the first string slot gets __ID_text and "a" and the
        // second gets 0 and null, so only text is written.
        long collect313311 = Cursor.collect313311(this.cursor, id, 3, i, text, i2, language, 0, null, 0, null, __ID_type, palmPrediction.getType(), __ID_usedDate, palmPrediction.getUsedDate(), 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0d);
        palmPrediction.setId(collect313311);
        return collect313311;
    }

    static final class Factory implements CursorFactory<PalmPrediction> {
        @Override // io.objectbox.internal.CursorFactory
        public Cursor<PalmPrediction> createCursor(Transaction transaction, long j, BoxStore boxStore) {
            return new PalmPredictionCursor(transaction, j, boxStore);
        }
    }
}
