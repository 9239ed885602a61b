/*
 * Describes the YearlyPredictionDb schema to ObjectBox: the entity name, entity id 10, eight
 * Property descriptors, the id getter, and the factory for YearlyPredictionDbCursor. The cursor
 * reads every Property's id to split its put across two native calls. All of this is exposed
 * through __INSTANCE, and the static fields rely on being initialized in textual order.
 */
package com.ralvolix.palmistry.data.generator.model.v2.yearly;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class YearlyPredictionDb_ implements EntityInfo<YearlyPredictionDb> {
    // Leave initializers at the top
    public static final Property<YearlyPredictionDb>[] __ALL_PROPERTIES;

    public static final String __DB_NAME = "YearlyPredictionDb";

    public static final int __ENTITY_ID = 10;

    public static final String __ENTITY_NAME = "YearlyPredictionDb";

    public static final Class<YearlyPredictionDb> __ENTITY_CLASS = YearlyPredictionDb.class;

    public static final CursorFactory<YearlyPredictionDb> __CURSOR_FACTORY = new YearlyPredictionDbCursor.Factory();

    static final YearlyPredictionDbIdGetter __ID_GETTER = new YearlyPredictionDbIdGetter();

    /**
     * Must precede the Property fields, which pass it as owner and would otherwise see null.
     */
    public static final YearlyPredictionDb_ __INSTANCE = new YearlyPredictionDb_();

    public static final Property<YearlyPredictionDb> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<YearlyPredictionDb> titleFirst = new Property<>(__INSTANCE, 1, 2, String.class, "titleFirst");

    public static final Property<YearlyPredictionDb> textFirst = new Property<>(__INSTANCE, 2, 3, String.class, "textFirst");

    public static final Property<YearlyPredictionDb> titleSecond = new Property<>(__INSTANCE, 3, 4, String.class, "titleSecond");

    public static final Property<YearlyPredictionDb> textSecond = new Property<>(__INSTANCE, 4, 5, String.class, "textSecond");

    public static final Property<YearlyPredictionDb> signId = new Property<>(__INSTANCE, 5, 6, long.class, "signId");

    /**
     * Position and model id need not agree: year is at position 6 with id 9, while language at
     * position 7 has id 8. The cursor writes by id, so these ids must stay as they are.
     */
    public static final Property<YearlyPredictionDb> year = new Property<>(__INSTANCE, 6, 9, long.class, "year");

    public static final Property<YearlyPredictionDb> language = new Property<>(__INSTANCE, 7, 8, String.class, "language");

    public static final Property<YearlyPredictionDb> __ID_PROPERTY = id;

    @Override
    public Class<YearlyPredictionDb> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public String getEntityName() {
        return "YearlyPredictionDb";
    }

    @Override
    public String getDbName() {
        return "YearlyPredictionDb";
    }

    @Override
    public Property<YearlyPredictionDb>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<YearlyPredictionDb> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<YearlyPredictionDb> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<YearlyPredictionDb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public int getEntityId() {
        // Duplicates __ENTITY_ID as a literal; changing one requires changing the other.
        return 10;
    }

    static {
        __ALL_PROPERTIES = new Property[] {
                id,
                titleFirst,
                textFirst,
                titleSecond,
                textSecond,
                signId,
                year,
                language
        };
    }

    static final class YearlyPredictionDbIdGetter implements IdGetter<YearlyPredictionDb> {
        public long getId(YearlyPredictionDb object) {
            return object.getId();
        }
    }
}
