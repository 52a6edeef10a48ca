// Stand-in for Realm's native database, which cannot load on the JVM: a query over the objects of
// a class in the in-memory RealmStore (or over a RealmList). Conditions hold together (and);
// a field path a.b.c is read by reflection and matches when any value it reaches matches.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

public class RealmQuery<E> {

    private final Class<E> clazz;
    private final List<E> source;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private boolean negateNext;

    RealmQuery(Class<E> clazz, List<E> source) {
        this.clazz = clazz;
        this.source = source;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, v -> RealmStore.sameValue(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, v -> RealmStore.sameValue(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(fieldName, v -> RealmStore.sameValue(v, value));
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        return add(fieldName, v -> Arrays.stream(values).anyMatch(value -> RealmStore.sameValue(v, value)));
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        return add(fieldName, v -> Arrays.stream(values).anyMatch(value -> RealmStore.sameValue(v, value)));
    }

    public RealmQuery<E> greaterThan(String fieldName, Date value) {
        return add(fieldName, v -> v instanceof Date && ((Date) v).compareTo(value) > 0);
    }

    public RealmQuery<E> lessThan(String fieldName, Date value) {
        return add(fieldName, v -> v instanceof Date && ((Date) v).compareTo(value) < 0);
    }

    /** Conditions hold together anyway; this only reads as the query does. */
    public RealmQuery<E> and() {
        return this;
    }

    /** Negates the next condition. */
    public RealmQuery<E> not() {
        negateNext = true;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(matches());
    }

    public E findFirst() {
        List<E> found = matches();
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        return matches().size();
    }

    /** The highest value of a numeric field over the matches (Long or Double), null when none. */
    public Number max(String fieldName) {
        Number max = null;
        for (E row : matches()) {
            for (Object value : values(row, fieldName)) {
                if (value instanceof Number && (max == null || RealmStore.compareNumbers((Number) value, max) > 0)) {
                    max = (Number) value;
                }
            }
        }
        if (max == null) {
            return null;
        }
        return max instanceof Double || max instanceof Float ? (Number) max.doubleValue() : (Number) max.longValue();
    }

    private RealmQuery<E> add(String fieldName, Predicate<Object> test) {
        Predicate<Object> condition = row -> values(row, fieldName).stream().anyMatch(test);
        conditions.add(negateNext ? condition.negate() : condition);
        negateNext = false;
        return this;
    }

    @SuppressWarnings("unchecked")
    private List<E> matches() {
        List<E> rows = source != null ? new ArrayList<>(source) : (List<E>) RealmStore.get().rowsOf(clazz);
        List<E> found = new ArrayList<>();
        for (E row : rows) {
            if (row != null && conditions.stream().allMatch(c -> c.test(row))) {
                found.add(row);
            }
        }
        return found;
    }

    /** The values a field path reaches from a row, lists flattened; an unset link reaches none. */
    private static List<Object> values(Object row, String path) {
        List<Object> current = Collections.singletonList(row);
        for (String name : path.split("\\.")) {
            List<Object> next = new ArrayList<>();
            for (Object object : current) {
                if (object == null) {
                    continue;
                }
                Object value = RealmStore.readProperty(object, name);
                if (value instanceof Collection) {
                    next.addAll((Collection<?>) value);
                } else {
                    next.add(value);
                }
            }
            current = next;
        }
        return current;
    }
}
