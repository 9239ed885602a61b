/*
 * Stores DailyPredictionDb objects in an ObjectBox database. The constructor ties each cursor to
 * the entity description in DailyPredictionDb_. put copies the entity's fields into a single
 * native collect call and writes the id the store returns back onto the entity. The nested Factory
 * is what the store uses to create these cursors.
 */
package com.ralvolix.palmistry.data.generator.model.v2.daily;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class DailyPredictionDbCursor extends Cursor<DailyPredictionDb> {
	private static final DailyPredictionDb_.DailyPredictionDbIdGetter ID_GETTER = DailyPredictionDb_.__ID_GETTER;

	/**
	 * Property ids are read once from the DailyPredictionDb_ properties, so put works with the
	 * model ids rather than the ordinals.
	 */
	private final static int __ID_text = DailyPredictionDb_.text.id;
	private final static int __ID_signId = DailyPredictionDb_.signId.id;
	private final static int __ID_timestamp = DailyPredictionDb_.timestamp.id;
	private final static int __ID_language = DailyPredictionDb_.language.id;

	public DailyPredictionDbCursor(Transaction tx, long cursor, BoxStore boxStore) {
		super(tx, cursor, DailyPredictionDb_.__INSTANCE, boxStore);
	}

	@Override
	public final long getId(DailyPredictionDb entity) {
		return ID_GETTER.getId(entity);
	}

	@Override
	public final long put(DailyPredictionDb entity) {
		String text = entity.getText();
		// A slot id of 0 marks the string slot as unused, so a null text is left out of the record
		// instead of being written.
		int __id1 = text != null ? __ID_text : 0;
		String language = entity.getLanguage();
		int __id4 = language != null ? __ID_language : 0;

		// All data goes in one call, so FIRST and COMPLETE are both set. text and language fill
		// two string slots, signId and timestamp fill two long slots, and every other slot is
		// zeroed. An entity id of 0 makes the store assign a new id.
		long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id1, text, __id4, language, 0, null, 0, null,  __ID_signId, entity.getSignId(), __ID_timestamp, entity.getTimestamp(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0f, 0, 0d);
		entity.setId(__assignedId);
		return __assignedId;
	}
    static final class Factory implements CursorFactory<DailyPredictionDb> {
        @Override
        public Cursor<DailyPredictionDb> createCursor(Transaction tx, long cursor,
                BoxStore boxStore) {
            return new DailyPredictionDbCursor(tx, cursor, boxStore);
        }
    }
}
