// Stand-in for Realm's native database, which cannot load on the JVM: the rows a query found.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {

    private final List<E> rows;

    RealmResults(List<E> rows) {
        this.rows = new ArrayList<>(rows);
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** Deletes every row of these results from the database; false when there was none. */
    public boolean deleteAllFromRealm() {
        if (rows.isEmpty()) {
            return false;
        }
        RealmStore.get().checkInTransaction();
        RealmStore.get().deleteAll(new ArrayList<Object>(rows));
        rows.clear();
        return true;
    }
}
