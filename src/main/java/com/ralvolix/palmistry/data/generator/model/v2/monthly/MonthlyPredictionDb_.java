/*
 * Describes the MonthlyPredictionDb entity to ObjectBox. It holds the entity names, entity id,
 * eight properties, an id getter, and the factory that builds MonthlyPredictionDbCursor. Every
 * interface method returns one of these static values. The cursor reads its property ids from the
 * Property fields declared here.
 */
package com.ralvolix.palmistry.data.generator.model.v2.monthly;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class MonthlyPredictionDb_ implements EntityInfo<MonthlyPredictionDb> {
	// @formatter:off
	public static final String __DB_NAME = "MonthlyPredictionDb";
	public static final int __ENTITY_ID = 9;
	public static final String __ENTITY_NAME = "MonthlyPredictionDb";
	public static final Class<MonthlyPredictionDb> __ENTITY_CLASS = MonthlyPredictionDb.class;
    public static final CursorFactory<MonthlyPredictionDb> __CURSOR_FACTORY = new MonthlyPredictionDbCursor.Factory();
    static final MonthlyPredictionDbIdGetter __ID_GETTER = new MonthlyPredictionDbIdGetter();
    /**
     * Static fields initialize in textual order, so __INSTANCE must exist before the Property
     * fields below that pass it. If it were declared after them, they would receive null.
     */
    public final static MonthlyPredictionDb_ __INSTANCE = new MonthlyPredictionDb_();
    /**
     * The Property arguments are the entity, the ordinal, the model id, the type and the name. The
     * true flag marks this as the id property.
     */
    public static final Property<MonthlyPredictionDb> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<MonthlyPredictionDb> titleFirst = new Property<>(__INSTANCE, 1, 2, String.class, "titleFirst");
    public static final Property<MonthlyPredictionDb> textFirst = new Property<>(__INSTANCE, 2, 3, String.class, "textFirst");
    public static final Property<MonthlyPredictionDb> titleSecond = new Property<>(__INSTANCE, 3, 4, String.class, "titleSecond");
    public static final Property<MonthlyPredictionDb> textSecond = new Property<>(__INSTANCE, 4, 5, String.class, "textSecond");
    /**
     * Here the ordinals run from 0 to 7 and the model ids from 1 to 8, so each model id is one
     * higher than its ordinal. The cursor uses the model ids.
     */
    public static final Property<MonthlyPredictionDb> signId = new Property<>(__INSTANCE, 5, 6, long.class, "signId");
    public static final Property<MonthlyPredictionDb> timestamp = new Property<>(__INSTANCE, 6, 7, long.class, "timestamp");
    public static final Property<MonthlyPredictionDb> language = new Property<>(__INSTANCE, 7, 8, String.class, "language");
	public static final Property<MonthlyPredictionDb>[] __ALL_PROPERTIES = new Property[]{
        id,
        titleFirst,
        textFirst,
        titleSecond,
        textSecond,
        signId,
        timestamp,
        language
	};
	/**
	 * This relies on id staying at index 0 of __ALL_PROPERTIES.
	 */
	public static final Property<MonthlyPredictionDb> __ID_PROPERTY = __ALL_PROPERTIES[0];

    @Override
    public Class<MonthlyPredictionDb> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        // Returns the literal 9, which has to be kept equal to __ENTITY_ID.
        return 9;
    }

    @Override
    public Property<MonthlyPredictionDb> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<MonthlyPredictionDb>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public IdGetter<MonthlyPredictionDb> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<MonthlyPredictionDb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }
    /**
     * Reads the id through the entity's getter. The cursor reaches it through __ID_GETTER.
     */
    static final class MonthlyPredictionDbIdGetter implements IdGetter<MonthlyPredictionDb> {
        @Override
        public long getId(MonthlyPredictionDb object) {
            return object.getId();
        }
    }

}
