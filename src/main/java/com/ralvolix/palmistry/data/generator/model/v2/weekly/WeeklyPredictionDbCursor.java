/*
 * Writes WeeklyPredictionDb objects into an ObjectBox store through the cursor built by Factory.
 * Put takes property ids from WeeklyPredictionDb_, sends text, language and usedDate in one
 * collect313311 call, and stores the returned id back on the object.
 */
package com.ralvolix.palmistry.data.generator.model.v2.weekly;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class WeeklyPredictionDbCursor extends Cursor<WeeklyPredictionDb> {
    private final static WeeklyPredictionDb_.WeeklyPredictionDbIdGetter ID_GETTER = WeeklyPredictionDb_.__ID_GETTER;

    private final static int __ID_text = WeeklyPredictionDb_.text.id;
    private final static int __ID_usedDate = WeeklyPredictionDb_.usedDate.id;
    private final static int __ID_language = WeeklyPredictionDb_.language.id;

    public WeeklyPredictionDbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, WeeklyPredictionDb_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(WeeklyPredictionDb entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(WeeklyPredictionDb entity) {
        String text = entity.getText();
        // A zero id marks the slot unused, so a null text or language is left out of the write.
        int __id2 = text != null ? __ID_text : 0;
        String language = entity.getLanguage();
        int __id4 = language != null ? __ID_language : 0;

        // Only two string slots are filled; the third string and the byte-array slot get id 0 and
        // null, and usedDate is the only long. Flag 3 makes this the sole, completing call.
        long __assignedId = collect313311(this.cursor, entity.getId(), 3, __id2, text, __id4,
                language, 0, null, 0, null, __ID_usedDate, entity.getUsedDate(),
                0, 0, 0, 0, 0, 0, 0, 0, 0,   0, 0, 0, 0, 0);

        entity.setId(__assignedId);
        return __assignedId;
    }

    static final class Factory implements CursorFactory<WeeklyPredictionDb> {
        @Override
        public Cursor<WeeklyPredictionDb> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new WeeklyPredictionDbCursor(tx, cursor, boxStore);
        }
    }
}
