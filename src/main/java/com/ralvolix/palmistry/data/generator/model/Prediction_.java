/*
 * Describes the Prediction entity to ObjectBox: its names, entity ID 2, one Property per field
 * with a position and a property ID, and the shared ID getter and cursor factory. PredictionCursor
 * reads its property IDs from these Property fields, and queries use them to name columns, so this
 * class and the cursor must agree on every ID. Each EntityInfo method just returns one of these
 * static fields.
 */
package com.ralvolix.palmistry.data.generator.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Prediction". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Prediction_ implements EntityInfo<Prediction> {

    public static final String __DB_NAME = "Prediction";
    public static final int __ENTITY_ID = 2;
    public static final String __ENTITY_NAME = "Prediction";
    public static final Class<Prediction> __ENTITY_CLASS = Prediction.class;
    public static final CursorFactory<Prediction> __CURSOR_FACTORY = new PredictionCursor.Factory();
    static final PredictionIdGetter __ID_GETTER = new PredictionIdGetter();
    /**
     * __INSTANCE must be assigned before the Property fields below, because each Property
     * constructor receives it. Java runs static initializers top to bottom, so moving this line
     * lower would hand them null.
     */
    public static final Prediction_ __INSTANCE = new Prediction_();

    /**
     * The arguments are the entity info, the position in __ALL_PROPERTIES, the property ID, the
     * Java type and the name. For id, true marks it as the ID property and the last argument gives
     * its database name. Positions run 0 to 6 and IDs run 1 to 7, so text is position 1 with ID 2.
     */
    public static final Property<Prediction> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<Prediction> text = new Property<>(__INSTANCE, 1, 2, String.class, "text");
    public static final Property<Prediction> usedPeriod = new Property<>(__INSTANCE, 2, 3, long.class, "usedPeriod");
    public static final Property<Prediction> usedSign = new Property<>(__INSTANCE, 3, 4, long.class, "usedSign");
    public static final Property<Prediction> usedDate = new Property<>(__INSTANCE, 4, 5, long.class, "usedDate");
    public static final Property<Prediction> chapter = new Property<>(__INSTANCE, 5, 6, long.class, "chapter");
    public static final Property<Prediction> language = new Property<>(__INSTANCE, 6, 7, String.class, "language");

    @SuppressWarnings("unchecked")
    public static final Property<Prediction>[] __ALL_PROPERTIES = new Property[]{
            id,
            text,
            usedPeriod,
            usedSign,
            usedDate,
            chapter,
            language
    };

    public static final Property<Prediction> __ID_PROPERTY = id;

    @Override
    public Class<Prediction> getEntityClass() {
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
    public Property<Prediction>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public IdGetter<Prediction> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Prediction> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Property<Prediction> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * Internal ID getter for Prediction.
     */
    static final class PredictionIdGetter implements IdGetter<Prediction> {
        public long getId(Prediction object) {
            return object.getId();
        }
    }
}
