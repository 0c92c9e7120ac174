package tracking;

/**
 * Told by a constraint tracker about each change of its value
 */
public interface ConstraintListener<T> {
    void onConstraintChanged(T value);
}
