/*
 * Stores SolarPredictionDb objects in an ObjectBox database. The constructor ties each cursor to
 * SolarPredictionDb_. put copies title, text, language and timestamp into one native collect call
 * and writes the id the store returns back onto the entity. The nested Factory is what the store
 * uses to create these cursors.
 */
package com.ralvolix.palmistry.data.generator.model.v2.solar;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class SolarPredictionDbCursor extends Cursor<SolarPredictionDb> {
	private static final SolarPredictionDb_.SolarPredictionDbIdGetter ID_GETTER = SolarPredictionDb_.__ID_GETTER;

	private final static int __ID_title = SolarPredictionDb_.title.id;
	private final static int __ID_text = SolarPredictionDb_.text.id;
	private final static int __ID_timestamp = SolarPredictionDb_.timestamp.id;
	private final static int __ID_language = SolarPredictionDb_.language.id;

	public SolarPredictionDbCursor(Transaction tx, long cursor, BoxStore boxStore) {
		super(tx, cursor, SolarPredictionDb_.__INSTANCE, boxStore);
	}

	@Override
	public final long getId(SolarPredictionDb entity) {
		return ID_GETTER.getId(entity);
	}

	@Override
	public final long put(SolarPredictionDb entity) {
		String title = entity.getTitle();
		// A slot id of 0 marks the string slot as unused, so a null title, text or language is
		// left out of the record.
		int __id1 = title != null ? __ID_title : 0;
		String text = entity.getText();
		int __id2 = text != null ? __ID_text : 0;
		String language = entity.getLanguage();
		int __id3 = language != null ? __ID_language : 0;

		// The three strings fit in one call, so FIRST and COMPLETE are both set. The three strings
		// fill three string slots and timestamp is the only long slot used; every other slot is
		// zeroed. An entity id of 0 makes the store assign a new id.
		long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id1, title, __id2, text, __id3, language, 0, null,  __ID_timestamp, entity.getTimestamp(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0f, 0, 0d);
		entity.setId(__assignedId);
		return __assignedId;
	}
    static final class Factory implements CursorFactory<SolarPredictionDb> {
        @Override
        public Cursor<SolarPredictionDb> createCursor(Transaction tx, long cursor,
                BoxStore boxStore) {
            return new SolarPredictionDbCursor(tx, cursor, boxStore);
        }
    }
}
