/*
 * Writes YearlyPredictionDb objects into an ObjectBox store through the cursor built by Factory.
 * The entity has five strings, but collect313311 carries only three. Put therefore first sends the
 * four title and text strings through collect400000, then sends language, signId and year through
 * collect313311. The second call returns the stored id, which is copied back onto the object.
 */
package com.ralvolix.palmistry.data.generator.model.v2.yearly;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class YearlyPredictionDbCursor extends Cursor<YearlyPredictionDb> {
    private final static YearlyPredictionDb_.YearlyPredictionDbIdGetter ID_GETTER = YearlyPredictionDb_.__ID_GETTER;

    private final static int __ID_titleFirst = YearlyPredictionDb_.titleFirst.id;
    private final static int __ID_textFirst = YearlyPredictionDb_.textFirst.id;
    private final static int __ID_titleSecond = YearlyPredictionDb_.titleSecond.id;
    private final static int __ID_textSecond = YearlyPredictionDb_.textSecond.id;
    private final static int __ID_signId = YearlyPredictionDb_.signId.id;
    private final static int __ID_year = YearlyPredictionDb_.year.id;
    private final static int __ID_language = YearlyPredictionDb_.language.id;

    public YearlyPredictionDbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, YearlyPredictionDb_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(YearlyPredictionDb entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(YearlyPredictionDb entity) {
        String titleFirst = entity.getTitleFirst();
        // A zero id leaves a slot unused, so each null title or text is skipped; language gets the
        // same treatment further down.
        int __id2 = titleFirst != null ? __ID_titleFirst : 0;
        String textFirst = entity.getTextFirst();
        int __id3 = textFirst != null ? __ID_textFirst : 0;
        String titleSecond = entity.getTitleSecond();
        int __id4 = titleSecond != null ? __ID_titleSecond : 0;
        String textSecond = entity.getTextSecond();
        int __id5 = textSecond != null ? __ID_textSecond : 0;

        // This call has to come first: it passes 0L as the key and flag 1 to open the put. Its
        // return value is ignored, because only the closing call yields the id.
        collect400000(this.cursor, 0L, 1,
                __id2, titleFirst, __id3, textFirst,
                __id4, titleSecond, __id5, textSecond);

        String language = entity.getLanguage();
        int __id7 = language != null ? __ID_language : 0;

        // Flag 2 completes the put opened above, using the entity's own id. The long slots take
        // signId and year by their property ids, year's being 9.
        long __assignedId = collect313311(this.cursor, entity.getId(),
                2, __id7, language,
                0, null, 0, null,
                0, null, __ID_signId, entity.getSignId(),
                __ID_year, entity.getYear(), 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0);

        entity.setId(__assignedId);
        return __assignedId;
    }

    static final class Factory implements CursorFactory<YearlyPredictionDb> {
        @Override
        public Cursor<YearlyPredictionDb> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new YearlyPredictionDbCursor(tx, cursor, boxStore);
        }
    }
}
