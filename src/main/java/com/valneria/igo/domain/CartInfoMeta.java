/*
 * Describes the CartInfo entity to ObjectBox: its name, its entity id, its six properties with
 * their ids and types, how to read an entity's id, and how to create its cursor.
 * EntityModelBuilder passes instance to BoxStoreBuilder.entity. CartInfoCursor reads its property
 * ids and idGetter from the static fields here.
 */
package com.valneria.igo.domain;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "CartInfo".
 */
public final class CartInfoMeta implements EntityInfo<CartInfo> {
	public final static Class<CartInfo> entityClass = CartInfo.class;
	
	public final static CursorFactory<CartInfo> cursorFactory = new CartInfoCursor.CartInfoCursorFactory();
	
	static final CartInfoIdGetter idGetter = new CartInfoIdGetter();
	
	/**
	 * instance has to be declared before the Property fields, because Java runs static
	 * initializers in order and each Property receives instance; declared later, they would get
	 * null.
	 */
	public final static CartInfoMeta instance = new CartInfoMeta();

	/**
	 * The second int (1 to 6) must match the first argument of the matching propertyBuilder.id call
	 * in EntityModelBuilder.
	 */
	public final static Property<CartInfo> idProperty = new Property<>(instance, 0, 1, long.class, "id", true, "id");

	/**
	 * The first int matches the property's position in allProperties, from 0 for id to 5 for
	 * check.
	 */
	public final static Property<CartInfo> marketIdProperty = new Property<>(instance, 1, 2, long.class, "marketId");

	public final static Property<CartInfo> goodsIdProperty = new Property<>(instance, 2, 3, long.class, "goodsId");

	public final static Property<CartInfo> tspecProperty = new Property<>(instance, 3, 4, String.class, "tspec");

	public final static Property<CartInfo> numberProperty = new Property<>(instance, 4, 5, int.class, "number");

	public final static Property<CartInfo> checkProperty = new Property<>(instance, 5, 6, int.class, "check");

	
	@SuppressWarnings("unchecked")
	public final static Property<CartInfo>[] allProperties = new Property[]{idProperty, marketIdProperty, goodsIdProperty, tspecProperty, numberProperty, checkProperty};

	@Override
	public CursorFactory<CartInfo> getCursorFactory() {
		return cursorFactory;
	}

    static final class CartInfoIdGetter implements IdGetter<CartInfo> {
    	@Override
    	public long getId(CartInfo object) {
        	return object.id;
    	}
    }

	@Override
	public IdGetter<CartInfo> getIdGetter() {
		return idGetter;
	}
	

    @Override
    public Property<CartInfo>[] getAllProperties() {
        return allProperties;
    }

	@Override
	public Class<CartInfo> getEntityClass() {
		return entityClass;
	}

	@Override
	public String getEntityName() {
		// Same name as passed to modelBuilder.entity in registerCartInfo.
		return "CartInfo";
	}

	@Override
	public String getDbName() {
		return "CartInfo";
	}

	@Override
	public Property<CartInfo> getIdProperty() {
		// idProperty is the only property built with the true id flag.
		return idProperty;
	}

	@Override
	public int getEntityId() {
		// Must equal the first argument of entityBuilder.id in registerCartInfo, which is 5.
		return 5;
	}
}
