// Stand-in for the Flutter embedding's HiddenLifecycleReference.
package io.flutter.embedding.engine.plugins.lifecycle;

import unnamed.ActivityLifecycle;

public class HiddenLifecycleReference {
    /**
     * A public field here; Flutter's class keeps the lifecycle private behind getLifecycle().
     */
    public final ActivityLifecycle lifecycle;

    public HiddenLifecycleReference(ActivityLifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }
}
