/*
 * Writes Prediction objects into the store through the ObjectBox cursor. The Factory builds a
 * cursor for a transaction, and getId reads the key through the ID getter held by Prediction_. put
 * packs the entity's two strings and four longs into two collect calls, keyed by property IDs read
 * from Prediction_, such as 2 for text and 6 for chapter. Those IDs must match the model the store
 * was opened with.
 */
package com.ralvolix.palmistry.data.generator.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for Prediction.
 */
public final class PredictionCursor extends Cursor<Prediction> {

    // Property IDs
    private static final int __ID_text = Prediction_.text.id;
    private static final int __ID_language = Prediction_.language.id;
    private static final int __ID_usedPeriod = Prediction_.usedPeriod.id;
    private static final int __ID_usedSign = Prediction_.usedSign.id;
    private static final int __ID_usedDate = Prediction_.usedDate.id;
    private static final int __ID_chapter = Prediction_.chapter.id;

    private static final Prediction_.PredictionIdGetter ID_GETTER = Prediction_.__ID_GETTER;

    public PredictionCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Prediction_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(Prediction entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(Prediction entity) {
        // Null strings are skipped by passing property ID 0.
        String text = entity.getText();
        // Slot positions in the first call are fixed: text goes in the first string slot and
        // language in the second. The unused third string slot and the byte-array slot are passed
        // as ID 0 with null.
        int __id1 = text != null ? __ID_text : 0;
        String language = entity.getLanguage();
        int __id4 = language != null ? __ID_language : 0;

        // First call writes the strings and the first longs of a new record.
        collect313311(cursor, 0, 1, __id1, text, __id4, language, 0, null, 0, null,
                __ID_usedPeriod, entity.getUsedPeriod(), __ID_usedSign, entity.getUsedSign(),
                __ID_usedDate, entity.getUsedDate(), 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0);

        // Last call completes the record and returns its ID.
        long id = collect004000(cursor, entity.getId(), 2,
                __ID_chapter, entity.getChapter(), 0, 0, 0, 0, 0, 0);

        // Writing the returned ID back means an object that came in with ID 0 now carries its
        // assigned key. A later put of the same object then updates that record instead of adding
        // another.
        entity.setId(id);
        return id;
    }

    /**
     * ObjectBox static cursor factory.
     */
    static final class Factory implements CursorFactory<Prediction> {
        public Cursor<Prediction> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PredictionCursor(tx, cursor, boxStore);
        }
    }
}
