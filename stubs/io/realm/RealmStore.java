// Stand-in for Realm's native database, which cannot load on the JVM: the in-memory database
// itself. It keeps the managed objects per class, finds rows by primary key (@PrimaryKey field),
// copies unmanaged object graphs in, serialises write transactions and reads fields by name.
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Managed objects here are the plain model instances, shared by every thread and Realm handle: a
 * field set on one shows everywhere at once, inside a transaction or not, with no thread or
 * transaction check, whereas Realm throws on writes outside a transaction and on use from another
 * thread.
 */
final class RealmStore {

    private static final RealmStore DEFAULT = new RealmStore();

    static RealmStore get() {
        return DEFAULT;
    }

    private final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    /** Every object the store ever managed: true while it is stored, false once deleted. */
    private final Map<Object, Boolean> managed = new IdentityHashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, List<Field>> fieldCache = new HashMap<>();

    // ---- transactions

    void beginTransaction() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        writeLock.lock();
    }

    void commitTransaction() {
        checkInTransaction();
        try {
            // Realm copies an unmanaged object in as soon as it is set on a managed link; this
            // store waits for the commit.
            synchronized (this) {
                // Unmanaged objects set on managed ones during the transaction are stored now.
                Map<Object, Object> copies = new IdentityHashMap<>();
                for (Object object : new ArrayList<>(managed.keySet())) {
                    if (managed.get(object)) {
                        copyOrUpdate(object, copies);
                    }
                }
            }
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Only the write lock is let go and the transaction's changes stay, where Realm's
     * cancelTransaction discards them.
     */
    void endTransaction() {
        checkInTransaction();
        writeLock.unlock();
    }

    boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    void checkInTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException(
                    "Changing Realm data can only be done from inside a transaction.");
        }
    }

    // ---- state of objects

    synchronized boolean isManaged(Object object) {
        return managed.containsKey(object);
    }

    synchronized boolean isValid(Object object) {
        Boolean stored = managed.get(object);
        return stored == null || stored;
    }

    // ---- rows

    /** The stored objects of the class, or of every stored class assignable to it. */
    synchronized List<Object> rowsOf(Class<?> clazz) {
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<Class<?>, List<Object>> table : tables.entrySet()) {
            // Subclasses and implementing classes match too in this stub; Realm queries and
            // deletes name one model class exactly.
            if (clazz.isAssignableFrom(table.getKey())) {
                rows.addAll(table.getValue());
            }
        }
        return rows;
    }

    synchronized <E> E create(Class<E> clazz, Object primaryKeyValue) {
        Field key = primaryKeyField(clazz);
        if (key == null) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key defined");
        }
        // A duplicate key throws IllegalArgumentException here; Realm throws
        // RealmPrimaryKeyConstraintException.
        if (findByKey(clazz, key, primaryKeyValue) != null) {
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
        }
        E object = newInstance(clazz);
        write(key, object, primaryKeyValue);
        add(object);
        return object;
    }

    synchronized Object copyOrUpdate(Object object) {
        return copyOrUpdate(object, new IdentityHashMap<>());
    }

    /** Deletes the objects, and removes them from the lists and links of the remaining ones. */
    synchronized void deleteAll(Collection<Object> objects) {
        Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Object object : objects) {
            if (managed.containsKey(object)) {
                List<Object> table = tables.get(object.getClass());
                if (table != null) {
                    table.removeIf(row -> row == object);
                }
                // A deleted object stays readable in this stub; Realm throws IllegalStateException
                // when its fields are read.
                managed.put(object, false);
                gone.add(object);
            }
        }
        if (gone.isEmpty()) {
            return;
        }
        for (List<Object> table : tables.values()) {
            for (Object row : table) {
                for (Field field : fields(row.getClass())) {
                    Object value = read(field, row);
                    if (value instanceof Collection) {
                        ((Collection<?>) value).removeIf(gone::contains);
                    } else if (value != null && gone.contains(value)) {
                        write(field, row, null);
                    }
                }
            }
        }
    }

    /** An unmanaged copy of a managed object and of the objects it links. */
    @SuppressWarnings("unchecked")
    synchronized <E> E copyFromRealm(E object, Map<Object, Object> copies) {
        // Deleted objects pass this check and get copied; Realm accepts only valid managed
        // objects.
        if (!managed.containsKey(object)) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        Object done = copies.get(object);
        if (done != null) {
            return (E) done;
        }
        E copy = (E) newInstance(object.getClass());
        copies.put(object, copy);
        for (Field field : fields(object.getClass())) {
            Object value = read(field, object);
            if (value instanceof Collection) {
                Collection<Object> list = (Collection<Object>) read(field, copy);
                if (list == null) {
                    list = new RealmList<>();
                    write(field, copy, list);
                }
                list.clear();
                for (Object element : (Collection<Object>) value) {
                    list.add(element instanceof RealmModel ? copyFromRealm(element, copies) : element);
                }
            } else {
                write(field, copy, value instanceof RealmModel ? copyFromRealm(value, copies) : value);
            }
        }
        return copy;
    }

    private Object copyOrUpdate(Object object, Map<Object, Object> copies) {
        if (object == null) {
            return null;
        }
        if (!managed.containsKey(object)) {
            Object copy = copies.get(object);
            if (copy != null) {
                return copy;
            }
        }
        if (managed.containsKey(object)) {
            if (!copies.containsKey(object)) {
                copies.put(object, object);
                copyFields(object, object, copies);
            }
            return object;
        }
        Class<?> clazz = object.getClass();
        Field key = primaryKeyField(clazz);
        Object target = key == null ? null : findByKey(clazz, key, read(key, object));
        if (target == null) {
            target = newInstance(clazz);
            add(target);
        }
        copies.put(object, target);
        copyFields(object, target, copies);
        return target;
    }

    /** Copies the fields of source into target, storing the objects they link. */
    @SuppressWarnings("unchecked")
    private void copyFields(Object source, Object target, Map<Object, Object> copies) {
        for (Field field : fields(source.getClass())) {
            Object value = read(field, source);
            if (value instanceof Collection) {
                List<Object> elements = new ArrayList<>((Collection<Object>) value);
                Collection<Object> list = (Collection<Object>) read(field, target);
                if (list == null) {
                    list = new RealmList<>();
                    write(field, target, list);
                }
                list.clear();
                for (Object element : elements) {
                    list.add(element instanceof RealmModel ? copyOrUpdate(element, copies) : element);
                }
            } else if (value instanceof RealmModel) {
                Object stored = copyOrUpdate(value, copies);
                if (stored != value || source != target) {
                    write(field, target, stored);
                }
            } else if (source != target) {
                write(field, target, value);
            }
        }
    }

    private void add(Object object) {
        tables.computeIfAbsent(object.getClass(), c -> new ArrayList<>()).add(object);
        managed.put(object, true);
    }

    private Object findByKey(Class<?> clazz, Field key, Object value) {
        List<Object> table = tables.get(clazz);
        if (table != null) {
            for (Object row : table) {
                if (RealmStore.sameValue(read(key, row), value)) {
                    return row;
                }
            }
        }
        return null;
    }

    // ---- reflection

    private Field primaryKeyField(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    /** The persisted fields of a model class: neither static, transient, @Ignore nor synthetic. */
    private synchronized List<Field> fields(Class<?> clazz) {
        List<Field> cached = fieldCache.get(clazz);
        if (cached != null) {
            return cached;
        }
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                        || field.isSynthetic() || field.getName().contains("$")
                        || field.isAnnotationPresent(Ignore.class)) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        fieldCache.put(clazz, fields);
        return fields;
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create an object of " + clazz.getName(), e);
        }
    }

    private static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object object, Object value) {
        try {
            if (value instanceof Number && field.getType() != value.getClass()) {
                value = RealmStore.convertNumber((Number) value, field.getType());
            }
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object convertNumber(Number number, Class<?> type) {
        if (type == int.class || type == Integer.class) return number.intValue();
        if (type == long.class || type == Long.class) return number.longValue();
        if (type == short.class || type == Short.class) return number.shortValue();
        if (type == byte.class || type == Byte.class) return number.byteValue();
        if (type == double.class || type == Double.class) return number.doubleValue();
        if (type == float.class || type == Float.class) return number.floatValue();
        return number;
    }

    /**
     * The value of a field (or, where no field has the name, of its getter) of an object; a
     * name that neither holds is an invalid query.
     */
    static Object readProperty(Object object, String name) {
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    return field.get(object);
                }
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // Getters are a fallback of this stub only; Realm queries name persisted fields.
        String capitalized = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (String getter : new String[]{"get" + capitalized, "is" + capitalized}) {
            try {
                Method method = object.getClass().getMethod(getter);
                return method.invoke(object);
            } catch (NoSuchMethodException ignored) {
                // try the next form
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in "
                + object.getClass().getSimpleName());
    }

    /** Equality of stored values, numbers compared by value whatever their boxed type. */
    static boolean sameValue(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return compareNumbers((Number) a, (Number) b) == 0;
        }
        return Objects.equals(a, b);
    }

    static int compareNumbers(Number a, Number b) {
        boolean integral = !(a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float);
        return integral ? Long.compare(a.longValue(), b.longValue()) : Double.compare(a.doubleValue(), b.doubleValue());
    }
}
