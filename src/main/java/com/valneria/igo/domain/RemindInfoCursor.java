/*
 * Writes RemindInfo entities into an ObjectBox store through put, using property ids cached from
 * RemindInfoMeta. RemindInfoMeta's cursorFactory creates one per transaction via
 * RemindInfoCursorFactory.
 */
package com.valneria.igo.domain;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

@SuppressWarnings("unused")
public final class RemindInfoCursor extends Cursor<RemindInfo> {
	static final class RemindInfoCursorFactory implements CursorFactory<RemindInfo> {
		@Override
		public Cursor<RemindInfo> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
			return new RemindInfoCursor(tx, cursorHandle, boxStoreForEntities);
		}
	}

	private static final RemindInfoMeta.RemindInfoIdGetter idGetter = RemindInfoMeta.idGetter;

	/**
	 * Read once when the class loads: ids 2, 3 and 4, as set in RemindInfoMeta.
	 */
	private static final int timeId = RemindInfoMeta.timeProperty.id;
	private static final int goodsIdId = RemindInfoMeta.goodsIdProperty.id;
	private static final int goodsNameId = RemindInfoMeta.goodsNameProperty.id;

	public RemindInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
		super(tx, cursor, RemindInfoMeta.instance, boxStore);
	}

	@Override
	public final long getId(RemindInfo entity) {
		return idGetter.getId(entity);
	}
	
	@Override
	public final long put(RemindInfo entity) {
		// A null goodsName gets property id 0, like the unused slots, so no name is stored.
		int goodsNameId = entity.getGoodsName() != null ? RemindInfoCursor.goodsNameId : 0;
		// time and goodsId fill the first two long pairs, and the remaining pairs are all zero.
		long id = collect313311(this.cursor, entity.getId(), 3,
				goodsNameId, entity.getGoodsName(),
				0, null, 0, null, 0, null,
				timeId, entity.getTime(),
				goodsIdId, entity.getGoodsId(),
				0, 0,
				0, 0, 0, 0,
				0, 0, 0, 0, 0, 0);
		// Goes through setId() because id is private in RemindInfo.
		entity.setId(id);
		return id;
	}
}
