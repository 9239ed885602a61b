/*
 * Writes TopicPrediction objects into the store. The Factory creates a cursor for each
 * transaction, and getId reads the key through TopicPrediction_'s ID getter. put spreads the
 * entity's two strings and five longs over two collect calls, using the property IDs defined in
 * TopicPrediction_.
 */
package com.ralvolix.palmistry.data.generator.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for TopicPrediction.
 */
public final class TopicPredictionCursor extends Cursor<TopicPrediction> {

    // Property IDs
    private static final int __ID_text = TopicPrediction_.text.id;
    private static final int __ID_language = TopicPrediction_.language.id;
    private static final int __ID_value = TopicPrediction_.value.id;
    private static final int __ID_topic = TopicPrediction_.topic.id;
    private static final int __ID_usedSign = TopicPrediction_.usedSign.id;
    private static final int __ID_usedDate = TopicPrediction_.usedDate.id;
    private static final int __ID_chapter = TopicPrediction_.chapter.id;

    private static final TopicPrediction_.TopicPredictionIdGetter ID_GETTER = TopicPrediction_.__ID_GETTER;

    public TopicPredictionCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TopicPrediction_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(TopicPrediction entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(TopicPrediction entity) {
        // Null strings are skipped by passing property ID 0.
        String text = entity.getText();
        // text takes the first string slot and language the second. The third string slot and the
        // byte-array slot stay empty, with ID 0 and null.
        int __id1 = text != null ? __ID_text : 0;
        String language = entity.getLanguage();
        // The first call holds only three longs (value, topic, usedSign). usedDate and chapter
        // therefore go into the completing call, whose last two long slots are left as ID 0 with
        // value 0.
        int __id4 = language != null ? __ID_language : 0;

        // First call writes the strings and the first longs of a new record.
        collect313311(cursor, 0, 1, __id1, text, __id4, language, 0, null, 0, null,
                __ID_value, entity.getValue(), __ID_topic, entity.getTopic(),
                __ID_usedSign, entity.getUsedSign(), 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0);

        // Last call completes the record and returns its ID.
        long id = collect004000(cursor, entity.getId(), 2,
                __ID_usedDate, entity.getUsedDate(), __ID_chapter, entity.getChapter(), 0, 0, 0, 0);

        // setId stores the key returned by the completing call, so an object put with ID 0 now
        // carries its new key and a repeated put updates that record.
        entity.setId(id);
        return id;
    }

    /**
     * ObjectBox static cursor factory.
     */
    static final class Factory implements CursorFactory<TopicPrediction> {
        public Cursor<TopicPrediction> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new TopicPredictionCursor(tx, cursor, boxStore);
        }
    }
}
