/*
 * Stores MonthlyPredictionDb objects in an ObjectBox database. The entity has five strings, more
 * than one collect call carries, so put splits the record across two calls. The first call sends
 * the four title and text strings. The second sends language, signId, timestamp and the entity id,
 * then returns the id, which is written back onto the entity. The two calls must run in that order
 * within one put.
 */
package com.ralvolix.palmistry.data.generator.model.v2.monthly;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class MonthlyPredictionDbCursor extends Cursor<MonthlyPredictionDb> {
	private static final MonthlyPredictionDb_.MonthlyPredictionDbIdGetter ID_GETTER = MonthlyPredictionDb_.__ID_GETTER;

	private final static int __ID_titleFirst = MonthlyPredictionDb_.titleFirst.id;
	private final static int __ID_textFirst = MonthlyPredictionDb_.textFirst.id;
	private final static int __ID_titleSecond = MonthlyPredictionDb_.titleSecond.id;
	private final static int __ID_textSecond = MonthlyPredictionDb_.textSecond.id;
	private final static int __ID_signId = MonthlyPredictionDb_.signId.id;
	private final static int __ID_timestamp = MonthlyPredictionDb_.timestamp.id;
	private final static int __ID_language = MonthlyPredictionDb_.language.id;

	public MonthlyPredictionDbCursor(Transaction tx, long cursor, BoxStore boxStore) {
		super(tx, cursor, MonthlyPredictionDb_.__INSTANCE, boxStore);
	}

	@Override
	public final long getId(MonthlyPredictionDb entity) {
		return ID_GETTER.getId(entity);
	}

	@Override
	public final long put(MonthlyPredictionDb entity) {
		String titleFirst = entity.getTitleFirst();
		// A slot id of 0 marks the slot as unused, so each null string here is left out of the
		// record instead of being written.
		int __id1 = titleFirst != null ? __ID_titleFirst : 0;
		String textFirst = entity.getTextFirst();
		int __id2 = textFirst != null ? __ID_textFirst : 0;
		String titleSecond = entity.getTitleSecond();
		int __id3 = titleSecond != null ? __ID_titleSecond : 0;
		String textSecond = entity.getTextSecond();
		int __id4 = textSecond != null ? __ID_textSecond : 0;

		// collect400000 carries only four strings. PUT_FLAG_FIRST opens the record, and the id is
		// passed as 0 because the real id travels in the closing call. This call must come before
		// the second one.
		collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, titleFirst, __id2, textFirst, __id3, titleSecond, __id4, textSecond);

		String language = entity.getLanguage();
		int __id7 = language != null ? __ID_language : 0;

		// PUT_FLAG_COMPLETE finishes the record opened above. language uses the first string slot,
		// signId and timestamp the first two long slots, and the remaining slots are zeroed. An
		// entity id of 0 makes the store assign a new one.
		long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE, __id7, language, 0, null, 0, null, 0, null,  __ID_signId, entity.getSignId(), __ID_timestamp, entity.getTimestamp(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0f, 0, 0d);
		entity.setId(__assignedId);
		return __assignedId;
	}
    static final class Factory implements CursorFactory<MonthlyPredictionDb> {
        @Override
        public Cursor<MonthlyPredictionDb> createCursor(Transaction tx, long cursor,
                BoxStore boxStore) {
            return new MonthlyPredictionDbCursor(tx, cursor, boxStore);
        }
    }
}
