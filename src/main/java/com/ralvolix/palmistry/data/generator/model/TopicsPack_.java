/*
 * Describes the TopicsPack entity to ObjectBox: its names, entity ID 4, a long Property for the id
 * and for each of the eight stored fields, and the ID getter and cursor factory that the
 * EntityInfo methods return. TopicsPackCursor reads its property IDs from these fields, and
 * queries use them to refer to columns. Changing an ID here therefore affects both writes and
 * queries.
 */
package com.ralvolix.palmistry.data.generator.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "TopicsPack". Can be used for QueryBuilder and for referencing DB names.
 */
public final class TopicsPack_ implements EntityInfo<TopicsPack> {

    public static final String __DB_NAME = "TopicsPack";
    public static final int __ENTITY_ID = 4;
    public static final String __ENTITY_NAME = "TopicsPack";
    public static final Class<TopicsPack> __ENTITY_CLASS = TopicsPack.class;
    public static final CursorFactory<TopicsPack> __CURSOR_FACTORY = new TopicsPackCursor.Factory();
    static final TopicsPackIdGetter __ID_GETTER = new TopicsPackIdGetter();
    /**
     * __INSTANCE is declared ahead of the Property fields because each of them receives it in its
     * constructor. Static initializers run in textual order, so declaring it later would pass
     * null.
     */
    public static final TopicsPack_ __INSTANCE = new TopicsPack_();

    /**
     * Each Property gets the entity info, its position in __ALL_PROPERTIES, its property ID, type
     * and name. Positions run 0 to 8 and IDs run 1 to 9, so health is position 3 with ID 4. For
     * id, true marks the ID property and the final argument is its database name.
     */
    public static final Property<TopicsPack> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<TopicsPack> timeStamp = new Property<>(__INSTANCE, 1, 2, long.class, "timeStamp");
    public static final Property<TopicsPack> usedSign = new Property<>(__INSTANCE, 2, 3, long.class, "usedSign");
    public static final Property<TopicsPack> health = new Property<>(__INSTANCE, 3, 4, long.class, "health");
    public static final Property<TopicsPack> emotional = new Property<>(__INSTANCE, 4, 5, long.class, "emotional");
    public static final Property<TopicsPack> professional = new Property<>(__INSTANCE, 5, 6, long.class, "professional");
    public static final Property<TopicsPack> travel = new Property<>(__INSTANCE, 6, 7, long.class, "travel");
    public static final Property<TopicsPack> luck = new Property<>(__INSTANCE, 7, 8, long.class, "luck");
    public static final Property<TopicsPack> relations = new Property<>(__INSTANCE, 8, 9, long.class, "relations");

    @SuppressWarnings("unchecked")
    public static final Property<TopicsPack>[] __ALL_PROPERTIES = new Property[]{
            id,
            timeStamp,
            usedSign,
            health,
            emotional,
            professional,
            travel,
            luck,
            relations
    };

    public static final Property<TopicsPack> __ID_PROPERTY = id;

    @Override
    public Class<TopicsPack> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<TopicsPack>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public IdGetter<TopicsPack> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<TopicsPack> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Property<TopicsPack> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * Internal ID getter for TopicsPack.
     */
    static final class TopicsPackIdGetter implements IdGetter<TopicsPack> {
        public long getId(TopicsPack object) {
            return object.getId();
        }
    }
}
