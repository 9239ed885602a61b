/*
 * Describes the WeeklyPredictionDb schema to ObjectBox: the entity name, entity id 8, four
 * Property descriptors, the id getter, and the factory for WeeklyPredictionDbCursor. The cursor
 * takes its property ids from these Property fields. All of it is reached through __INSTANCE, and
 * the static fields depend on running in textual order.
 */
package com.ralvolix.palmistry.data.generator.model.v2.weekly;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class WeeklyPredictionDb_ implements EntityInfo<WeeklyPredictionDb> {
    // Leave initializers at the top
    public static final Property<WeeklyPredictionDb>[] __ALL_PROPERTIES;

    public static final String __DB_NAME = "WeeklyPredictionDb";

    public static final int __ENTITY_ID = 8;

    public static final String __ENTITY_NAME = "WeeklyPredictionDb";

    public static final Class<WeeklyPredictionDb> __ENTITY_CLASS = WeeklyPredictionDb.class;

    public static final CursorFactory<WeeklyPredictionDb> __CURSOR_FACTORY = new WeeklyPredictionDbCursor.Factory();

    static final WeeklyPredictionDbIdGetter __ID_GETTER = new WeeklyPredictionDbIdGetter();

    /**
     * Created ahead of the Property fields, which take it as their owner and would otherwise get
     * null.
     */
    public static final WeeklyPredictionDb_ __INSTANCE = new WeeklyPredictionDb_();

    /**
     * Position 0 and model id 1; the trailing true and "id" mark this as the primary key.
     */
    public static final Property<WeeklyPredictionDb> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<WeeklyPredictionDb> text = new Property<>(__INSTANCE, 1, 2, String.class, "text");

    public static final Property<WeeklyPredictionDb> usedDate = new Property<>(__INSTANCE, 2, 3, long.class, "usedDate");

    public static final Property<WeeklyPredictionDb> language = new Property<>(__INSTANCE, 3, 4, String.class, "language");

    public static final Property<WeeklyPredictionDb> __ID_PROPERTY = id;

    @Override
    public Class<WeeklyPredictionDb> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public String getEntityName() {
        return "WeeklyPredictionDb";
    }

    @Override
    public String getDbName() {
        return "WeeklyPredictionDb";
    }

    @Override
    public Property<WeeklyPredictionDb>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<WeeklyPredictionDb> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<WeeklyPredictionDb> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<WeeklyPredictionDb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public int getEntityId() {
        // Returns the same value as __ENTITY_ID as a literal, so both must change together.
        return 8;
    }

    static {
        __ALL_PROPERTIES = new Property[] {
                id,
                text,
                usedDate,
                language
        };
    }

    static final class WeeklyPredictionDbIdGetter implements IdGetter<WeeklyPredictionDb> {
        public long getId(WeeklyPredictionDb object) {
            return object.getId();
        }
    }
}
