/*
 * Describes the DailyPredictionDb entity to ObjectBox. It holds the entity names, entity id, the
 * five properties with their ordinals and model ids, an id getter, and the factory that builds
 * DailyPredictionDbCursor. Every interface method returns one of these static values. The cursor
 * also reads its property ids from this class.
 */
package com.ralvolix.palmistry.data.generator.model.v2.daily;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class DailyPredictionDb_ implements EntityInfo<DailyPredictionDb> {
	// @formatter:off
	public static final String __DB_NAME = "DailyPredictionDb";
	public static final int __ENTITY_ID = 7;
	public static final String __ENTITY_NAME = "DailyPredictionDb";
	public static final Class<DailyPredictionDb> __ENTITY_CLASS = DailyPredictionDb.class;
    public static final CursorFactory<DailyPredictionDb> __CURSOR_FACTORY = new DailyPredictionDbCursor.Factory();
    static final DailyPredictionDbIdGetter __ID_GETTER = new DailyPredictionDbIdGetter();
    /**
     * Static fields initialize in textual order, so __INSTANCE must be assigned before the
     * Property fields below that pass it. If it were moved below them, they would receive null.
     */
    public final static DailyPredictionDb_ __INSTANCE = new DailyPredictionDb_();
    /**
     * The Property arguments are the entity, the ordinal (the position in __ALL_PROPERTIES), the
     * model id, the type and the name. The true flag marks this as the id property.
     */
    public static final Property<DailyPredictionDb> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<DailyPredictionDb> text = new Property<>(__INSTANCE, 1, 2, String.class, "text");
    public static final Property<DailyPredictionDb> signId = new Property<>(__INSTANCE, 2, 3, long.class, "signId");
    /**
     * Model ids do not follow ordinal order. timestamp has ordinal 3 but id 8, and language has
     * ordinal 4 but id 7. The cursor writes using these ids, not the ordinals.
     */
    public static final Property<DailyPredictionDb> timestamp = new Property<>(__INSTANCE, 3, 8, long.class, "timestamp");
    public static final Property<DailyPredictionDb> language = new Property<>(__INSTANCE, 4, 7, String.class, "language");
	public static final Property<DailyPredictionDb>[] __ALL_PROPERTIES = new Property[]{
        id,
        text,
        signId,
        timestamp,
        language
	};
	/**
	 * This relies on id staying at index 0 of __ALL_PROPERTIES. Reordering the array would change
	 * which property is treated as the id.
	 */
	public static final Property<DailyPredictionDb> __ID_PROPERTY = __ALL_PROPERTIES[0];

    @Override
    public Class<DailyPredictionDb> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        // Returns the literal 7, which has to be kept equal to __ENTITY_ID.
        return 7;
    }

    @Override
    public Property<DailyPredictionDb> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<DailyPredictionDb>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public IdGetter<DailyPredictionDb> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DailyPredictionDb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }
    /**
     * Reads the id through the entity's getter. The cursor reaches it through __ID_GETTER.
     */
    static final class DailyPredictionDbIdGetter implements IdGetter<DailyPredictionDb> {
        @Override
        public long getId(DailyPredictionDb object) {
            return object.getId();
        }
    }

}
