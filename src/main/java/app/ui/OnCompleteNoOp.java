/*
 * Stateless completion listener that ignores its task; ReviewFlowListener attaches the shared
 * INSTANCE to the review launch task.
 */
package app.ui;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class OnCompleteNoOp implements OnCompleteListener<Void> {
    public static final OnCompleteNoOp INSTANCE = new OnCompleteNoOp();

    @Override
    public final void onComplete(Task<Void> task) {
    }
}
