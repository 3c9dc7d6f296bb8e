package app.data.firestore;

/**
 * Like QueryCallback, but with no error path; only results arrive.
 */
public interface ResultCallback {
    void onResult(g.d.d.l.h_2 result);
}
