/*
 * Describes the TopicPrediction entity to ObjectBox: its names, entity ID 3, one Property per
 * field with a position and a property ID, and the ID getter and cursor factory that the
 * EntityInfo methods return. TopicPredictionCursor takes its property IDs from these fields, so
 * changing an ID here changes what put writes. Any such change must still match the store's model.
 */
package com.ralvolix.palmistry.data.generator.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "TopicPrediction". Can be used for QueryBuilder and for referencing DB names.
 */
public final class TopicPrediction_ implements EntityInfo<TopicPrediction> {

    public static final String __DB_NAME = "TopicPrediction";
    public static final int __ENTITY_ID = 3;
    public static final String __ENTITY_NAME = "TopicPrediction";
    public static final Class<TopicPrediction> __ENTITY_CLASS = TopicPrediction.class;
    public static final CursorFactory<TopicPrediction> __CURSOR_FACTORY = new TopicPredictionCursor.Factory();
    static final TopicPredictionIdGetter __ID_GETTER = new TopicPredictionIdGetter();
    /**
     * This must come before the Property fields, which pass it to their constructors. Static
     * fields initialize in textual order, so a later position would give them null.
     */
    public static final TopicPrediction_ __INSTANCE = new TopicPrediction_();

    /**
     * Each Property takes the entity info, its position in __ALL_PROPERTIES, its property ID, its
     * type and its name. Positions run 0 to 7 and IDs run 1 to 8, so value is position 2 with ID
     * 3. For id, true marks the ID property and the last argument is its database name.
     */
    public static final Property<TopicPrediction> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<TopicPrediction> text = new Property<>(__INSTANCE, 1, 2, String.class, "text");
    public static final Property<TopicPrediction> value = new Property<>(__INSTANCE, 2, 3, long.class, "value");
    public static final Property<TopicPrediction> topic = new Property<>(__INSTANCE, 3, 4, long.class, "topic");
    public static final Property<TopicPrediction> usedSign = new Property<>(__INSTANCE, 4, 5, long.class, "usedSign");
    public static final Property<TopicPrediction> usedDate = new Property<>(__INSTANCE, 5, 6, long.class, "usedDate");
    public static final Property<TopicPrediction> chapter = new Property<>(__INSTANCE, 6, 7, long.class, "chapter");
    /**
     * language is declared last with ID 8, yet the cursor writes it next to text in the string
     * slots. Slot order in put follows the value's type, not its ID.
     */
    public static final Property<TopicPrediction> language = new Property<>(__INSTANCE, 7, 8, String.class, "language");

    @SuppressWarnings("unchecked")
    public static final Property<TopicPrediction>[] __ALL_PROPERTIES = new Property[]{
            id,
            text,
            value,
            topic,
            usedSign,
            usedDate,
            chapter,
            language
    };

    public static final Property<TopicPrediction> __ID_PROPERTY = id;

    @Override
    public Class<TopicPrediction> getEntityClass() {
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
    public Property<TopicPrediction>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public IdGetter<TopicPrediction> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<TopicPrediction> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Property<TopicPrediction> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * Internal ID getter for TopicPrediction.
     */
    static final class TopicPredictionIdGetter implements IdGetter<TopicPrediction> {
        public long getId(TopicPrediction object) {
            return object.getId();
        }
    }
}
