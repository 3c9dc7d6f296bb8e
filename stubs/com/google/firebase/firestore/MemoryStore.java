// Stand-in for the cloud document database backend: the process-wide in-memory store and snapshot listeners behind the stand-in classes.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

final class MemoryStore {
    static final Object LOCK = new Object();
    // full document path -> normalised data; stored maps are never mutated after being stored
    private static final Map<String, Map<String, Object>> DOCS = new HashMap<>();
    private static final List<Watch<?>> WATCHES = new ArrayList<>();

    private MemoryStore() {}

    static String checkId(String id) {
        if (id == null || id.isEmpty() || id.contains("/")) throw new IllegalArgumentException("Invalid id: " + id);
        return id;
    }

    static String lastSegment(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    static String parentOf(String path) {
        int i = path.lastIndexOf('/');
        return i < 0 ? "" : path.substring(0, i);
    }

    // ---- reads ----

    static Map<String, Object> read(String path) {
        synchronized (LOCK) {
            return DOCS.get(path);
        }
    }

    static List<QueryDocumentSnapshot> query(String collection, List<String> orderFields) {
        List<QueryDocumentSnapshot> out = new ArrayList<>();
        synchronized (LOCK) {
            for (Map.Entry<String, Map<String, Object>> e : DOCS.entrySet()) {
                if (!parentOf(e.getKey()).equals(collection)) continue;
                if (!e.getValue().keySet().containsAll(orderFields)) continue;
                out.add(new QueryDocumentSnapshot(lastSegment(e.getKey()), e.getValue()));
            }
        }
        out.sort((a, b) -> {
            for (String f : orderFields) {
                int c = compareValues(a.data.get(f), b.data.get(f));
                if (c != 0) return c;
            }
            return a.getId().compareTo(b.getId());
        });
        return out;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof String) return 3;
        return 4;
    }

    private static int compareValues(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (a instanceof Boolean) return Boolean.compare((Boolean) a, (Boolean) b);
        if (a instanceof Long && b instanceof Long) return Long.compare((Long) a, (Long) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        // Maps and lists all compare equal here and fall back to document id, whereas Firestore
        // gives each type a fixed order of its own.
        return 0;
    }

    // ---- writes ----

    static Task<Void> set(String path, Object data, boolean merge) {
        Map<String, Object> fields = toFields(data);
        synchronized (LOCK) {
            Map<String, Object> old = DOCS.get(path);
            // Merge copies only top-level fields over the old ones, so a nested map replaces the
            // stored one whole, whereas Firestore merges nested maps field by field.
            Map<String, Object> next = merge && old != null ? new LinkedHashMap<>(old) : new LinkedHashMap<>();
            next.putAll(fields);
            write(path, next);
        }
        // The task is already complete when returned, whereas Firestore's write tasks complete
        // later, once the server accepts the write.
        return Tasks.forResult(null);
    }

    static Task<Void> update(String path, Map<String, Object> data) {
        Map<String, Object> fields = toFields(data);
        synchronized (LOCK) {
            Map<String, Object> old = DOCS.get(path);
            if (old == null)
                return Tasks.forException(new FirebaseFirestoreException("NOT_FOUND: No document to update: " + path));
            Map<String, Object> next = new LinkedHashMap<>(old);
            next.putAll(fields);
            write(path, next);
        }
        return Tasks.forResult(null);
    }

    static Task<Void> delete(String path) {
        synchronized (LOCK) {
            write(path, null);
        }
        return Tasks.forResult(null);
    }

    private static void write(String path, Map<String, Object> data) {
        if (data == null) DOCS.remove(path);
        else DOCS.put(path, data);
        for (Watch<?> w : new ArrayList<>(WATCHES)) if (w.concerns(path)) w.refresh();
    }

    // ---- value normalisation ----

    @SuppressWarnings("unchecked")
    private static Map<String, Object> toFields(Object data) {
        if (data == null) throw new IllegalArgumentException("Document data must not be null");
        Object n = normalise(data);
        if (!(n instanceof Map))
            throw new IllegalArgumentException("Document data must be a map or an object: " + data.getClass().getName());
        return (Map<String, Object>) n;
    }

    private static Object normalise(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean || v instanceof Long || v instanceof Double) return v;
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
        if (v instanceof Float) return ((Float) v).doubleValue();
        if (v instanceof Enum) return ((Enum<?>) v).name();
        if (v instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) m.put(String.valueOf(e.getKey()), normalise(e.getValue()));
            return m;
        }
        if (v instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object o : (List<?>) v) l.add(normalise(o));
            return l;
        }
        // Anything else, such as a Date, Timestamp or GeoPoint, becomes a map of its getters,
        // whereas Firestore stores those types as they are; an array becomes an empty map, where
        // Firestore refuses it.
        return fromGetters(v);
    }

    private static Map<String, Object> fromGetters(Object pojo) {
        Map<String, Object> m = new TreeMap<>();
        for (Method g : pojo.getClass().getMethods()) {
            if (Modifier.isStatic(g.getModifiers()) || g.getParameterCount() != 0 || g.isBridge() || g.isSynthetic()) continue;
            String n = g.getName();
            Class<?> r = g.getReturnType();
            String rest;
            if (n.startsWith("get") && n.length() > 3 && !n.equals("getClass") && r != void.class) rest = n.substring(3);
            else if (n.startsWith("is") && n.length() > 2 && (r == boolean.class || r == Boolean.class)) rest = n.substring(2);
            else continue;
            String name = Character.toLowerCase(rest.charAt(0)) + rest.substring(1);
            try {
                g.setAccessible(true);
                m.put(name, normalise(g.invoke(pojo)));
            } catch (ReflectiveOperationException | RuntimeException ex) {
                throw new IllegalArgumentException("Could not read property " + name + " of " + pojo.getClass().getName(), ex);
            }
        }
        return new LinkedHashMap<>(m);
    }

    static Object copy(Object v) {
        if (v instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) m.put((String) e.getKey(), copy(e.getValue()));
            return m;
        }
        if (v instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object o : (List<?>) v) l.add(copy(o));
            return l;
        }
        return v;
    }

    // ---- snapshot listeners ----

    static ListenerRegistration register(Watch<?> w) {
        synchronized (LOCK) {
            WATCHES.add(w);
            w.refresh();
        }
        return () -> {
            w.removed = true;
            synchronized (LOCK) {
                WATCHES.remove(w);
            }
        };
    }

    abstract static class Watch<T> {
        final EventListener<T> listener;
        volatile boolean removed;

        Watch(EventListener<T> listener) {
            this.listener = listener;
        }

        abstract boolean concerns(String docPath);

        /** Called under LOCK: computes the current snapshot and posts it if it differs from the last one. */
        abstract void refresh();

        void post(T value) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!removed) listener.onEvent(value, null);
            });
        }
    }

    static final class DocumentWatch extends Watch<DocumentSnapshot> {
        private final String path;
        private boolean started;
        private Map<String, Object> last;

        DocumentWatch(String path, EventListener<DocumentSnapshot> listener) {
            super(listener);
            this.path = path;
        }

        boolean concerns(String docPath) {
            return docPath.equals(path);
        }

        void refresh() {
            Map<String, Object> now = DOCS.get(path);
            if (started && Objects.equals(now, last)) return;
            started = true;
            last = now;
            post(new DocumentSnapshot(lastSegment(path), now));
        }
    }

    static final class QueryWatch extends Watch<QuerySnapshot> {
        private final String collection;
        private final List<String> orderFields;
        private List<QueryDocumentSnapshot> last;

        QueryWatch(String collection, List<String> orderFields, EventListener<QuerySnapshot> listener) {
            super(listener);
            this.collection = collection;
            this.orderFields = orderFields;
        }

        boolean concerns(String docPath) {
            return parentOf(docPath).equals(collection);
        }

        void refresh() {
            List<QueryDocumentSnapshot> now = query(collection, orderFields);
            Map<String, QueryDocumentSnapshot> before = new HashMap<>();
            Map<String, QueryDocumentSnapshot> after = new HashMap<>();
            if (last != null) for (QueryDocumentSnapshot d : last) before.put(d.getId(), d);
            for (QueryDocumentSnapshot d : now) after.put(d.getId(), d);
            List<DocumentChange> changes = new ArrayList<>();
            if (last != null)
                for (QueryDocumentSnapshot d : last)
                    if (!after.containsKey(d.getId())) changes.add(new DocumentChange(DocumentChange.Type.REMOVED, d));
            for (QueryDocumentSnapshot d : now) {
                QueryDocumentSnapshot old = before.get(d.getId());
                if (old == null) changes.add(new DocumentChange(DocumentChange.Type.ADDED, d));
                else if (!old.data.equals(d.data)) changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, d));
            }
            boolean first = last == null;
            last = now;
            if (!first && changes.isEmpty()) return;
            post(new QuerySnapshot(new ArrayList<>(now), changes));
        }
    }
}
