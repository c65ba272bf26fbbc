package app.constraints;

/**
 * Hears each new state of a constraint tracker.
 */
public interface ConstraintListener<T> {
    void onStateChanged(T newState);
}
