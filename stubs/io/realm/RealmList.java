// Stand-in for Realm's native database, which cannot load on the JVM: a list field of a model;
// where() queries its elements. A reader on one thread never sees another thread's write midway: it
// iterates the list as it stood when it began, as each thread reads its own version of a Realm.
package io.realm;

import java.util.concurrent.CopyOnWriteArrayList;

public class RealmList<E> extends CopyOnWriteArrayList<E> {

    public RealmList() {
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(null, this);
    }
}
