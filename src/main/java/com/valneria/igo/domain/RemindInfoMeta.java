/*
 * Describes the RemindInfo entity to ObjectBox: its name, its entity id, its four properties with
 * their ids and types, how to read an entity's id, and how to create its cursor.
 * EntityModelBuilder registers instance with BoxStoreBuilder. RemindInfoCursor takes its property
 * ids and idGetter from the static fields here.
 */
package com.valneria.igo.domain;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "RemindInfo".
 */
public final class RemindInfoMeta implements EntityInfo<RemindInfo> {
	public final static Class<RemindInfo> entityClass = RemindInfo.class;
	
	public final static CursorFactory<RemindInfo> cursorFactory = new RemindInfoCursor.RemindInfoCursorFactory();
	
	static final RemindInfoIdGetter idGetter = new RemindInfoIdGetter();
	
	/**
	 * Must stay above the Property fields, which receive instance while static initializers run in
	 * order.
	 */
	public final static RemindInfoMeta instance = new RemindInfoMeta();

	/**
	 * The two ints are the position in allProperties and the property id, which matches the
	 * propertyBuilder.id number for the same name in registerRemindInfo.
	 */
	public final static Property<RemindInfo> idProperty = new Property<>(instance, 0, 1, long.class, "id", true, "id");

	public final static Property<RemindInfo> timeProperty = new Property<>(instance, 1, 2, long.class, "time");

	public final static Property<RemindInfo> goodsIdProperty = new Property<>(instance, 2, 3, long.class, "goodsId");

	public final static Property<RemindInfo> goodsNameProperty = new Property<>(instance, 3, 4, String.class, "goodsName");

	
	@SuppressWarnings("unchecked")
	public final static Property<RemindInfo>[] allProperties = new Property[]{idProperty, timeProperty, goodsIdProperty, goodsNameProperty};

	@Override
	public CursorFactory<RemindInfo> getCursorFactory() {
		return cursorFactory;
	}


	static final class RemindInfoIdGetter implements IdGetter<RemindInfo> {
    	@Override
    	public long getId(RemindInfo object) {
        	// Uses getId() because RemindInfo.id is private.
        	return object.getId();
    	}
    }

	@Override
	public IdGetter<RemindInfo> getIdGetter() {
		return idGetter;
	}
	

    @Override
    public Property<RemindInfo>[] getAllProperties() {
        return allProperties;
    }

	@Override
	public Class<RemindInfo> getEntityClass() {
		return entityClass;
	}

	@Override
	public String getEntityName() {
		// Same name as in modelBuilder.entity for RemindInfo.
		return "RemindInfo";
	}

	@Override
	public String getDbName() {
		return "RemindInfo";
	}

	@Override
	public Property<RemindInfo> getIdProperty() {
		return idProperty;
	}

	@Override
	public int getEntityId() {
		// Must equal the 6 passed to entityBuilder.id in registerRemindInfo.
		return 6;
	}
}
