// Stand-in for Realm's native database, which cannot load on the JVM: a stored object read by
// field name rather than through its model class.
package io.realm;

import java.util.Collections;

public class DynamicRealmObject {

    private final RealmModel object;

    DynamicRealmObject(RealmModel object) {
        this.object = object;
    }

    public int getInt(String fieldName) {
        return ((Number) RealmStore.readProperty(object, fieldName)).intValue();
    }

    public long getLong(String fieldName) {
        return ((Number) RealmStore.readProperty(object, fieldName)).longValue();
    }

    public String getString(String fieldName) {
        return (String) RealmStore.readProperty(object, fieldName);
    }

    public boolean getBoolean(String fieldName) {
        return (Boolean) RealmStore.readProperty(object, fieldName);
    }

    public void deleteFromRealm() {
        RealmStore.get().checkInTransaction();
        RealmStore.get().deleteAll(Collections.singletonList(object));
    }
}
