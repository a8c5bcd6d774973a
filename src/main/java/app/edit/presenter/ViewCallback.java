/*
 * Callback pair receiving a view of type V on attach and detach.
 */
package app.edit.presenter;

public interface ViewCallback<V> {
    void onAttach(V v);

    void onDetach(V v);
}
