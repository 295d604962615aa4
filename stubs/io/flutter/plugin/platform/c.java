// Stand-in for the Flutter embedding's PlatformViewsController.
package io.flutter.plugin.platform;

import unnamed.HostActivity;
import unnamed.Holder;

public class c {
    public Object a;
    public HostActivity c;
    public io.flutter.embedding.engine.renderer.e n;
    public Holder p;
    public boolean D;

    public void c() {
    }
}
