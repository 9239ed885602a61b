/*
 * Writes TopicPredictionDb objects into an ObjectBox store through the native cursor handle that
 * Factory passes in. ID_GETTER and the property-id constants are read from TopicPredictionDb_, so
 * put follows that class's schema. Put reads each field and packs them into one collect313311
 * call, then copies the id the store returns back onto the object.
 */
package com.ralvolix.palmistry.data.generator.model.v2.topics;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class TopicPredictionDbCursor extends Cursor<TopicPredictionDb> {
    private final static TopicPredictionDb_.TopicPredictionDbIdGetter ID_GETTER = TopicPredictionDb_.__ID_GETTER;

    private final static int __ID_topicId = TopicPredictionDb_.topicId.id;
    private final static int __ID_name = TopicPredictionDb_.name.id;
    private final static int __ID_text = TopicPredictionDb_.text.id;
    private final static int __ID_rate = TopicPredictionDb_.rate.id;
    private final static int __ID_usedDate = TopicPredictionDb_.usedDate.id;
    private final static int __ID_language = TopicPredictionDb_.language.id;

    public TopicPredictionDbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TopicPredictionDb_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(TopicPredictionDb entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(TopicPredictionDb entity) {
        String name = entity.getName();
        // A property id of 0 leaves a string slot unused, so a null name is skipped rather than
        // written; text and language follow the same rule.
        int __id2 = name != null ? __ID_name : 0;
        String text = entity.getText();
        int __id3 = text != null ? __ID_text : 0;
        String language = entity.getLanguage();
        int __id7 = language != null ? __ID_language : 0;

        // One call carries everything: three string slots, an empty byte-array slot, and topicId,
        // rate and usedDate in the three long slots, with the int, float and double slots zeroed.
        // Flag 3 makes this single call both the first and the completing one.
        long __assignedId = collect313311(this.cursor, entity.getId(), 3, __id2, name, __id3, text, __id7, language, 0, null,
                __ID_topicId, entity.getTopicId(), __ID_rate, entity.getRate(), __ID_usedDate, entity.getUsedDate(),
                0, 0, 0, 0, 0,  0, 0, 0, 0, 0);
        // Writing the assigned id back lets a later put of the same object update its stored row
        // instead of adding another.
        entity.setId(__assignedId);
        return __assignedId;
    }

    static final class Factory implements CursorFactory<TopicPredictionDb> {
        @Override
        public Cursor<TopicPredictionDb> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new TopicPredictionDbCursor(tx, cursor, boxStore);
        }
    }
}
