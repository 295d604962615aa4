// Stand-in for the Flutter embedding's ActivityPluginBinding.
package unnamed;

import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference;

import java.util.HashSet;

/**
 * Bare fields only; Flutter's ActivityPluginBinding offers add and remove methods for its
 * listeners instead.
 */
public class ActivityBinding {
    public HostActivity activity;
    public HiddenLifecycleReference lifecycle;
    public HashSet<Object> listeners;
    public HashSet<Object> callbacks;
    public HashSet<Object> observers;
    public HashSet<Object> handlers;
    public HashSet<Object> hooks;
}
