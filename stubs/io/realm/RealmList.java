// Stand-in for Realm's native database, which cannot load on the JVM: a list field of a model;
// where() queries its elements.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(null, this);
    }
}
