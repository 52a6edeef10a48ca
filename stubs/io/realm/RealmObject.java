// Stand-in for Realm's native database, which cannot load on the JVM: base class of model objects,
// managed once the in-memory RealmStore keeps them.
package io.realm;

public abstract class RealmObject implements RealmModel {

    public static boolean isValid(RealmModel object) {
        return RealmStore.get().isValid(object);
    }

    public static boolean isManaged(RealmModel object) {
        return RealmStore.get().isManaged(object);
    }

    public static void deleteFromRealm(RealmModel object) {
        RealmStore.get().checkInTransaction();
        RealmStore.get().deleteAll(java.util.Collections.singletonList(object));
    }
}
