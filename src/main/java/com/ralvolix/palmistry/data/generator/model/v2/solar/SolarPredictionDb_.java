/*
 * Describes the SolarPredictionDb entity to ObjectBox. It holds the entity names, entity id, five
 * properties, an id getter, and the factory that builds SolarPredictionDbCursor. Every interface
 * method returns one of these static values. The cursor reads its property ids from the Property
 * fields declared here.
 */
package com.ralvolix.palmistry.data.generator.model.v2.solar;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class SolarPredictionDb_ implements EntityInfo<SolarPredictionDb> {
	// @formatter:off
	public static final String __DB_NAME = "SolarPredictionDb";
	public static final int __ENTITY_ID = 11;
	public static final String __ENTITY_NAME = "SolarPredictionDb";
	public static final Class<SolarPredictionDb> __ENTITY_CLASS = SolarPredictionDb.class;
    public static final CursorFactory<SolarPredictionDb> __CURSOR_FACTORY = new SolarPredictionDbCursor.Factory();
    static final SolarPredictionDbIdGetter __ID_GETTER = new SolarPredictionDbIdGetter();
    /**
     * Static fields initialize in textual order, so __INSTANCE must be assigned before the
     * Property fields below that pass it. If it were moved after them, they would receive null.
     */
    public final static SolarPredictionDb_ __INSTANCE = new SolarPredictionDb_();
    /**
     * The Property arguments are the entity, the ordinal, the model id, the type and the name. The
     * true flag marks this as the id property.
     */
    public static final Property<SolarPredictionDb> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<SolarPredictionDb> title = new Property<>(__INSTANCE, 1, 2, String.class, "title");
    public static final Property<SolarPredictionDb> text = new Property<>(__INSTANCE, 2, 3, String.class, "text");
    /**
     * Model ids here are each one higher than their ordinal, for example timestamp has ordinal 3
     * and id 4. The cursor writes using the model ids.
     */
    public static final Property<SolarPredictionDb> timestamp = new Property<>(__INSTANCE, 3, 4, long.class, "timestamp");
    public static final Property<SolarPredictionDb> language = new Property<>(__INSTANCE, 4, 5, String.class, "language");
	public static final Property<SolarPredictionDb>[] __ALL_PROPERTIES = new Property[]{
        id,
        title,
        text,
        timestamp,
        language
	};
	/**
	 * This relies on id staying at index 0 of __ALL_PROPERTIES.
	 */
	public static final Property<SolarPredictionDb> __ID_PROPERTY = __ALL_PROPERTIES[0];

    @Override
    public Class<SolarPredictionDb> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        // Returns the literal 11, which has to be kept equal to __ENTITY_ID.
        return 11;
    }

    @Override
    public Property<SolarPredictionDb> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<SolarPredictionDb>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public IdGetter<SolarPredictionDb> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<SolarPredictionDb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }
    /**
     * Reads the id through the entity's getter. The cursor reaches it through __ID_GETTER.
     */
    static final class SolarPredictionDbIdGetter implements IdGetter<SolarPredictionDb> {
        @Override
        public long getId(SolarPredictionDb object) {
            return object.getId();
        }
    }

}
