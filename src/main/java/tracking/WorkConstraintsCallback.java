package tracking;

import java.util.List;

/**
 * Implemented by the caller of {@link WorkConstraintsTracker} to hear which work specs may run
 */
public interface WorkConstraintsCallback {

    void onAllConstraintsMet(List<String> workSpecIds);

    void onAllConstraintsNotMet(List<String> workSpecIds);
}
