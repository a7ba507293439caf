/*
 * Writes SearchEntity objects into ObjectBox. put stores only the keyword under the search
 * property id from SearchEntityMeta, then writes the returned id back through setId.
 */
package com.valneria.igo.domain;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

@SuppressWarnings("unused")
public final class SearchEntityCursor extends Cursor<SearchEntity> {
	static final class SearchEntityCursorFactory implements CursorFactory<SearchEntity> {
		@Override
		public Cursor<SearchEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
			return new SearchEntityCursor(tx, cursorHandle, boxStoreForEntities);
		}
	}

	private static final SearchEntityMeta.SearchEntityIdGetter idGetter = SearchEntityMeta.idGetter;

	private static final int searchId = SearchEntityMeta.searchProperty.id;

	public SearchEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
		super(tx, cursor, SearchEntityMeta.instance, boxStore);
	}

	@Override
	public final long getId(SearchEntity entity) {
		return idGetter.getId(entity);
	}
	
	@Override
	public final long put(SearchEntity entity) {
		// Id 0 for a null keyword leaves the search value out, as for the unused slots.
		int searchId = entity.getKeyword() != null ? SearchEntityCursor.searchId : 0;

		// Only the first string pair carries data; all long, int, float and double pairs are zero.
		long id = collect313311(this.cursor, entity.getId(), 3,
				searchId, entity.getKeyword(),
				0, null, 0, null, 0, null,
				0, 0,
				0, 0,
				0, 0,
				0, 0, 0, 0,
				0, 0, 0, 0, 0, 0);
		entity.setId(id);
		return id;
	}
}
