/*
 * Writes MatchesPack objects into ObjectBox with one native collect call, using the property ids
 * published by MatchesPack_. The nested Factory is what MatchesPack_ exposes so the store can
 * create this cursor for a transaction.
 */
package com.ralvolix.palmistry.data.generator.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class MatchesPackCursor extends Cursor<MatchesPack> {
    private static final MatchesPack_.MatchesPackIdGetter ID_GETTER = MatchesPack_.__ID_GETTER;
    private static final int __ID_timeStamp = MatchesPack_.timeStamp.id;
    private static final int __ID_usedSign = MatchesPack_.usedSign.id;
    private static final int __ID_value = MatchesPack_.value.id;

    @Override // io.objectbox.Cursor
    public final long getId(MatchesPack matchesPack) {
        return ID_GETTER.getId(matchesPack);
    }

    public MatchesPackCursor(Transaction transaction, long j, BoxStore boxStore) {
        super(transaction, j, MatchesPack_.__INSTANCE, boxStore);
    }

    @Override // io.objectbox.Cursor
    public final long put(MatchesPack matchesPack) {
        // The id and the three numeric fields go in one call as (property id, value) pairs. The
        // trailing 0, 0L is an unused slot, since property id 0 writes nothing.
        long collect004000 = Cursor.collect004000(this.cursor, matchesPack.getId(), 3, __ID_timeStamp, matchesPack.getTimeStamp(), __ID_usedSign, matchesPack.getUsedSign(), __ID_value, matchesPack.getValue(), 0, 0L);
        // Writing the returned id back means a later put of the same object updates it instead of
        // inserting a new one.
        matchesPack.setId(collect004000);
        return collect004000;
    }

    static final class Factory implements CursorFactory<MatchesPack> {
        @Override // io.objectbox.internal.CursorFactory
        public Cursor<MatchesPack> createCursor(Transaction transaction, long j, BoxStore boxStore) {
            return new MatchesPackCursor(transaction, j, boxStore);
        }
    }
}
