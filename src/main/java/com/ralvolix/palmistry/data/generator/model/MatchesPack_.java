/*
 * Describes the MatchesPack entity to ObjectBox: its names, entity id 5, its four properties, how
 * to read an object's id and which cursor to create. Static fields initialize in declaration
 * order, so __INSTANCE exists before the Property objects that take it. Entity id 5 and property
 * ids 1 to 4 must match the "MatchesPack" entry built in MyObjectBox.getModel.
 */
package com.ralvolix.palmistry.data.generator.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class MatchesPack_ implements EntityInfo<MatchesPack> {
    public static final String __DB_NAME = "MatchesPack";
    public static final int __ENTITY_ID = 5;
    public static final String __ENTITY_NAME = "MatchesPack";
    public static final Class<MatchesPack> __ENTITY_CLASS = MatchesPack.class;
    public static final CursorFactory<MatchesPack> __CURSOR_FACTORY = new MatchesPackCursor.Factory();
    static final MatchesPackIdGetter __ID_GETTER = new MatchesPackIdGetter();
    public static final MatchesPack_ __INSTANCE = new MatchesPack_();
    /**
     * Arguments are the position in __ALL_PROPERTIES, the property id, the Java type and the name.
     * The extra true and "id" mark the primary key and its stored name.
     */
    public static final Property<MatchesPack> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    public static final Property<MatchesPack> timeStamp = new Property<>(__INSTANCE, 1, 2, Long.TYPE, "timeStamp");
    public static final Property<MatchesPack> usedSign = new Property<>(__INSTANCE, 2, 3, Long.TYPE, "usedSign");
    /**
     * Unlike the other three this is an int property, matching type code 5 for "value" in
     * getModel.
     */
    public static final Property<MatchesPack> value = new Property<>(__INSTANCE, 3, 4, Integer.TYPE, "value");
    @SuppressWarnings("unchecked")
    public static final Property<MatchesPack>[] __ALL_PROPERTIES = new Property[]{id, timeStamp, usedSign, value};
    public static final Property<MatchesPack> __ID_PROPERTY = id;

    @Override // io.objectbox.EntityInfo
    public final String getDbName() {
        // The literals here and in getEntityId and getEntityName repeat the constants above, so
        // both must change together.
        return "MatchesPack";
    }

    @Override // io.objectbox.EntityInfo
    public final int getEntityId() {
        return 5;
    }

    @Override // io.objectbox.EntityInfo
    public final String getEntityName() {
        return "MatchesPack";
    }

    /**
     * Supplies the id that MatchesPackCursor.getId returns.
     */
    static final class MatchesPackIdGetter implements IdGetter<MatchesPack> {
        @Override
        public final long getId(MatchesPack matchesPack) {
            return matchesPack.getId();
        }

        MatchesPackIdGetter() {
        }
    }

    @Override // io.objectbox.EntityInfo
    public final Class<MatchesPack> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override // io.objectbox.EntityInfo
    public final Property<MatchesPack>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override // io.objectbox.EntityInfo
    public final Property<MatchesPack> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override // io.objectbox.EntityInfo
    public final IdGetter<MatchesPack> getIdGetter() {
        return __ID_GETTER;
    }

    @Override // io.objectbox.EntityInfo
    public final CursorFactory<MatchesPack> getCursorFactory() {
        return __CURSOR_FACTORY;
    }
}
