/*
 * Writes TopicsPack objects, which hold only long fields, into the store. The Factory makes a
 * cursor for each transaction, and getId goes through TopicsPack_'s ID getter. put sends the eight
 * longs in two calls of four, using property IDs taken from TopicsPack_.
 */
package com.ralvolix.palmistry.data.generator.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for TopicsPack.
 */
public final class TopicsPackCursor extends Cursor<TopicsPack> {

    // Property IDs
    private static final int __ID_usedSign = TopicsPack_.usedSign.id;
    private static final int __ID_health = TopicsPack_.health.id;
    private static final int __ID_emotional = TopicsPack_.emotional.id;
    private static final int __ID_professional = TopicsPack_.professional.id;
    private static final int __ID_travel = TopicsPack_.travel.id;
    private static final int __ID_luck = TopicsPack_.luck.id;
    private static final int __ID_relations = TopicsPack_.relations.id;
    /**
     * put writes timeStamp first even though its ID (2) is listed last here. Each value travels
     * paired with its ID, so the order of the pairs does not decide where a value is stored.
     */
    private static final int __ID_timeStamp = TopicsPack_.timeStamp.id;

    private static final TopicsPack_.TopicsPackIdGetter ID_GETTER = TopicsPack_.__ID_GETTER;

    public TopicsPackCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TopicsPack_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(TopicsPack entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(TopicsPack entity) {
        // First call writes the first four longs of a new record.
        collect004000(cursor, 0, 1,
                __ID_timeStamp, entity.getTimeStamp(), __ID_usedSign, entity.getUsedSign(),
                __ID_health, entity.getHealth(), __ID_emotional, entity.getEmotional());

        // Last call completes the record and returns its ID.
        long id = collect004000(cursor, entity.getId(), 2,
                __ID_professional, entity.getProfessional(), __ID_travel, entity.getTravel(),
                __ID_luck, entity.getLuck(), __ID_relations, entity.getRelations());

        // The completing call returns the record's key. Storing it on the entity lets an object
        // put with ID 0 carry its new key, so putting it again updates that record instead of
        // inserting a new one.
        entity.setId(id);
        return id;
    }

    /**
     * ObjectBox static cursor factory.
     */
    static final class Factory implements CursorFactory<TopicsPack> {
        public Cursor<TopicsPack> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new TopicsPackCursor(tx, cursor, boxStore);
        }
    }
}
