/*
 * Describes SearchEntity to ObjectBox as two properties, id and search, together with its names,
 * entity id, id getter and cursor factory. EntityModelBuilder registers instance, and
 * SearchEntityCursor reads searchProperty.id and idGetter from here.
 */
package com.valneria.igo.domain;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "SearchEntity".
 */
public final class SearchEntityMeta implements EntityInfo<SearchEntity> {
	public final static Class<SearchEntity> entityClass = SearchEntity.class;
	
	public final static CursorFactory<SearchEntity> cursorFactory = new SearchEntityCursor.SearchEntityCursorFactory();
	
	static final SearchEntityIdGetter idGetter = new SearchEntityIdGetter();
	
	/**
	 * Declared ahead of the properties because each Property takes instance and static fields
	 * initialize top to bottom.
	 */
	public final static SearchEntityMeta instance = new SearchEntityMeta();

	public final static Property<SearchEntity> idProperty = new Property<>(instance, 0, 1, long.class, "id", true, "id");

	/**
	 * Property id 2 matches propertyBuilder.id(2, ...) for search in registerSearchEntity, the
	 * property that also carries the index.
	 */
	public final static Property<SearchEntity> searchProperty = new Property<>(instance, 1, 2, String.class, "search");

	
	@SuppressWarnings("unchecked")
	public final static Property<SearchEntity>[] allProperties = new Property[]{idProperty, searchProperty};

	@Override
	public CursorFactory<SearchEntity> getCursorFactory() {
		return cursorFactory;
	}


	static final class SearchEntityIdGetter implements IdGetter<SearchEntity> {
    	@Override
    	public long getId(SearchEntity object) {
        	// Reads through getId() because SearchEntity.id is private.
        	return object.getId();
    	}
    }

	@Override
	public IdGetter<SearchEntity> getIdGetter() {
		return idGetter;
	}
	

    @Override
    public Property<SearchEntity>[] getAllProperties() {
        return allProperties;
    }

	@Override
	public Class<SearchEntity> getEntityClass() {
		return entityClass;
	}

	@Override
	public String getEntityName() {
		// Same name as modelBuilder.entity uses for this entity.
		return "SearchEntity";
	}

	@Override
	public String getDbName() {
		return "SearchEntity";
	}

	@Override
	public Property<SearchEntity> getIdProperty() {
		return idProperty;
	}

	@Override
	public int getEntityId() {
		// Must equal the 3 passed to entityBuilder.id in registerSearchEntity.
		return 3;
	}
}
