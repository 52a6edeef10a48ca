// Stand-in for Realm's native database, which cannot load on the JVM: marker of a model class
// whose objects the in-memory RealmStore keeps.
package io.realm;

public interface RealmModel {
}
