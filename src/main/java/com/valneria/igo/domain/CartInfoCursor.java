/*
 * Writes CartInfo entities into an ObjectBox store. CartInfoMeta's cursorFactory builds one of
 * these per transaction through CartInfoCursorFactory, and put copies the fields under property
 * ids cached from CartInfoMeta.
 */
package com.valneria.igo.domain;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

@SuppressWarnings("unused")
public final class CartInfoCursor extends Cursor<CartInfo> {
	static final class CartInfoCursorFactory implements CursorFactory<CartInfo> {
		@Override
		public Cursor<CartInfo> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
			return new CartInfoCursor(tx, cursorHandle, boxStoreForEntities);
		}
	}

	private static final CartInfoMeta.CartInfoIdGetter idGetter = CartInfoMeta.idGetter;

	private static final int marketIdId = CartInfoMeta.marketIdProperty.id;
	private static final int goodsIdId = CartInfoMeta.goodsIdProperty.id;
	private static final int tspecId = CartInfoMeta.tspecProperty.id;
	private static final int numberId = CartInfoMeta.numberProperty.id;
	private static final int checkId = CartInfoMeta.checkProperty.id;

	public CartInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
		super(tx, cursor, CartInfoMeta.instance, boxStore);
	}

	@Override
	public final long getId(CartInfo entity) {
		return idGetter.getId(entity);
	}
	
	@Override
	public final long put(CartInfo entity) {
		// When tspec is null the slot gets id 0, the same id the unused slots get, so no tspec
		// value is stored.
		int tspecId = entity.getTspec() != null ? CartInfoCursor.tspecId : 0;
		// CartInfo fills one string pair, three long pairs (marketId, goodsId, number) and the
		// first int pair (check); all other pairs are zero.
		long id = collect313311(this.cursor, entity.getId(), 3,
				tspecId, entity.getTspec(),
				0, null, 0, null, 0, null,
				marketIdId, entity.getMarketId(),
				goodsIdId, entity.getGoodsId(),
				numberId, entity.getNumber(),
				checkId, entity.getCheck(),
				0, 0, 0, 0,
				0, 0, 0, 0);
		// Writing the id back lets a later put of the same object update its record instead of
		// adding another.
		entity.id = id;
		return id;
	}
}
