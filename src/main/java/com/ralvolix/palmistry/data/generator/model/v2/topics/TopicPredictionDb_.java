/*
 * Describes the TopicPredictionDb schema to ObjectBox: the entity name and id, seven Property
 * descriptors, the id getter, and the factory that builds TopicPredictionDbCursor. The cursor
 * reads each Property's id when it stores fields, and the getters hand out the static fields so
 * the library can reach everything through __INSTANCE. Static fields initialize in textual order,
 * and the layout depends on that order.
 */
package com.ralvolix.palmistry.data.generator.model.v2.topics;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class TopicPredictionDb_ implements EntityInfo<TopicPredictionDb> {
    // Leave initializers at the top
    public static final Property<TopicPredictionDb>[] __ALL_PROPERTIES;

    public static final String __DB_NAME = "TopicPredictionDb";

    public static final int __ENTITY_ID = 12;

    public static final String __ENTITY_NAME = "TopicPredictionDb";

    public static final Class<TopicPredictionDb> __ENTITY_CLASS = TopicPredictionDb.class;

    public static final CursorFactory<TopicPredictionDb> __CURSOR_FACTORY = new TopicPredictionDbCursor.Factory();

    static final TopicPredictionDbIdGetter __ID_GETTER = new TopicPredictionDbIdGetter();

    /**
     * Must be created before the Property fields below, which pass it as their owner; placed after
     * them, they would receive null.
     */
    public static final TopicPredictionDb_ __INSTANCE = new TopicPredictionDb_();

    /**
     * The arguments are owner, position, model property id, Java type and name, plus the
     * primary-key flag and database name for id. Position and id differ here, for example topicId
     * is at position 1 with id 2.
     */
    public static final Property<TopicPredictionDb> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<TopicPredictionDb> topicId = new Property<>(__INSTANCE, 1, 2, long.class, "topicId");

    public static final Property<TopicPredictionDb> name = new Property<>(__INSTANCE, 2, 3, String.class, "name");

    public static final Property<TopicPredictionDb> text = new Property<>(__INSTANCE, 3, 4, String.class, "text");

    public static final Property<TopicPredictionDb> rate = new Property<>(__INSTANCE, 4, 5, long.class, "rate");

    public static final Property<TopicPredictionDb> usedDate = new Property<>(__INSTANCE, 5, 6, long.class, "usedDate");

    public static final Property<TopicPredictionDb> language = new Property<>(__INSTANCE, 6, 7, String.class, "language");

    public static final Property<TopicPredictionDb> __ID_PROPERTY = id;

    @Override
    public Class<TopicPredictionDb> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public String getEntityName() {
        // Repeats __ENTITY_NAME as a literal, so a rename must change both.
        return "TopicPredictionDb";
    }

    @Override
    public String getDbName() {
        return "TopicPredictionDb";
    }

    @Override
    public Property<TopicPredictionDb>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<TopicPredictionDb> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<TopicPredictionDb> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<TopicPredictionDb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public int getEntityId() {
        return 12;
    }

    static {
        __ALL_PROPERTIES = new Property[] {
                id,
                topicId,
                name,
                text,
                rate,
                usedDate,
                language
        };
    }

    static final class TopicPredictionDbIdGetter implements IdGetter<TopicPredictionDb> {
        public long getId(TopicPredictionDb object) {
            return object.getId();
        }
    }
}
