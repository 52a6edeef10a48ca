// Stand-in for Realm's native database, which cannot load on the JVM: a handle on the in-memory
// RealmStore that keeps the model objects per class, with write transactions and queries.
package io.realm;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {

    private final RealmStore store;
    private boolean closed;

    private Realm(RealmStore store) {
        this.store = store;
    }

    /** Realm loads its native library here; the in-memory store has nothing to load or open. */
    public static void init(android.content.Context context) {
        RealmStore.get();
    }

    public static Realm getDefaultInstance() {
        return new Realm(RealmStore.get());
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(clazz, null);
    }

    public void beginTransaction() {
        checkOpen();
        store.beginTransaction();
    }

    public void commitTransaction() {
        checkOpen();
        store.commitTransaction();
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    /** Runs the transaction in a write transaction and commits it; on failure the write lock is let go and the error
     *  rethrown (this store has no rollback: what the transaction wrote before the failure stays). */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            store.endTransaction();
            throw e;
        }
        commitTransaction();
    }

    /** Ends the write transaction without committing it (this store has no rollback: what was written stays). */
    public void cancelTransaction() {
        checkOpen();
        store.endTransaction();
    }

    public boolean isInTransaction() {
        return !closed && store.isInTransaction();
    }

    /** Stores a copy of the object (and the objects it links), updating the row of the same primary key. */
    public void insertOrUpdate(RealmModel object) {
        checkOpen();
        store.checkInTransaction();
        store.copyOrUpdate(object);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        checkOpen();
        store.checkInTransaction();
        for (RealmModel object : objects) {
            store.copyOrUpdate(object);
        }
    }

    /** Creates a managed object whose primary key field holds primaryKeyValue. */
    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkOpen();
        store.checkInTransaction();
        return store.create(clazz, primaryKeyValue);
    }

    /** Deletes every object of the class (or of the classes implementing it). */
    public void delete(Class<? extends RealmModel> clazz) {
        checkOpen();
        store.checkInTransaction();
        store.deleteAll(store.rowsOf(clazz));
    }

    /** Unmanaged deep copies of managed objects, which later writes to the database do not change. */
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        checkOpen();
        Map<Object, Object> copies = new IdentityHashMap<>();
        List<E> list = new ArrayList<>();
        for (E object : objects) {
            list.add(store.copyFromRealm(object, copies));
        }
        return list;
    }

    public void close() {
        closed = true;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }
}
