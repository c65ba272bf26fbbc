package app.constraints;

import java.util.List;

/**
 * The caller of WorkConstraintsTracker: hears which work specs have all their constraints met.
 */
public interface WorkConstraintsCallback {
    void onAllConstraintsMet(List<String> workSpecIds);

    void onAllConstraintsNotMet(List<String> workSpecIds);
}
