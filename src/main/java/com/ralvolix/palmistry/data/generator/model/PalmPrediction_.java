/*
 * Describes the PalmPrediction entity to ObjectBox: its names, entity id 1, its five properties,
 * how to read an object's id and which cursor factory to use. Static fields initialize top to
 * bottom, so __INSTANCE is set before each Property takes it, and PalmPredictionCursor caches
 * these property ids when it loads. Entity id 1 and property ids 1 to 5 must match the
 * "PalmPrediction" entry in MyObjectBox.getModel, where text and language are strings and type and
 * usedDate are longs.
 */
package com.ralvolix.palmistry.data.generator.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class PalmPrediction_ implements EntityInfo<PalmPrediction> {
    public static final String __DB_NAME = "PalmPrediction";
    public static final int __ENTITY_ID = 1;
    public static final String __ENTITY_NAME = "PalmPrediction";
    public static final Class<PalmPrediction> __ENTITY_CLASS = PalmPrediction.class;
    public static final CursorFactory<PalmPrediction> __CURSOR_FACTORY = new PalmPredictionCursor.Factory();
    static final PalmPredictionIdGetter __ID_GETTER = new PalmPredictionIdGetter();
    public static final PalmPrediction_ __INSTANCE = new PalmPrediction_();
    public static final Property<PalmPrediction> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    /**
     * String properties such as text and language may be null, in which case PalmPredictionCursor
     * passes property id 0 so nothing is stored.
     */
    public static final Property<PalmPrediction> text = new Property<>(__INSTANCE, 1, 2, String.class, "text");
    public static final Property<PalmPrediction> type = new Property<>(__INSTANCE, 2, 3, Long.TYPE, "type");
    public static final Property<PalmPrediction> usedDate = new Property<>(__INSTANCE, 3, 4, Long.TYPE, "usedDate");
    public static final Property<PalmPrediction> language = new Property<>(__INSTANCE, 4, 5, String.class, "language");
    @SuppressWarnings("unchecked")
    public static final Property<PalmPrediction>[] __ALL_PROPERTIES = new Property[]{id, text, type, usedDate, language};
    public static final Property<PalmPrediction> __ID_PROPERTY = id;

    @Override // io.objectbox.EntityInfo
    public final String getDbName() {
        // These literals repeat __DB_NAME, __ENTITY_ID and __ENTITY_NAME and must change with
        // them.
        return "PalmPrediction";
    }

    @Override // io.objectbox.EntityInfo
    public final int getEntityId() {
        return 1;
    }

    @Override // io.objectbox.EntityInfo
    public final String getEntityName() {
        return "PalmPrediction";
    }

    /**
     * Reads the id through getId, and PalmPredictionCursor.getId delegates here.
     */
    static final class PalmPredictionIdGetter implements IdGetter<PalmPrediction> {
        @Override
        public final long getId(PalmPrediction palmPrediction) {
            return palmPrediction.getId();
        }

        PalmPredictionIdGetter() {
        }
    }

    @Override // io.objectbox.EntityInfo
    public final Class<PalmPrediction> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override // io.objectbox.EntityInfo
    public final Property<PalmPrediction>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override // io.objectbox.EntityInfo
    public final Property<PalmPrediction> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override // io.objectbox.EntityInfo
    public final IdGetter<PalmPrediction> getIdGetter() {
        return __ID_GETTER;
    }

    @Override // io.objectbox.EntityInfo
    public final CursorFactory<PalmPrediction> getCursorFactory() {
        return __CURSOR_FACTORY;
    }
}
