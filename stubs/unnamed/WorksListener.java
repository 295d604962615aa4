// Stand-in for Flutter's MethodChannel: calls from the Flutter side reach the handler set here;
// what the app sends toward Flutter goes to whoever listens on the Flutter side.
package unnamed;

public class WorksListener {
    public final String name;
    public MethodCallHandler handler;
    public MethodCallHandler flutterSide;

    public WorksListener(String name) {
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        this.handler = handler;
    }

    /** A call from the Flutter side. Like Flutter, an exception escaping the handler is answered as "error". */
    public void invoke(String method, Object arguments, MethodResult result) {
        MethodCallHandler handler = this.handler;
        if (handler == null) {
            result.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(new MethodCall(27, method, arguments), result);
        } catch (Exception e) {
            result.error("error", e.getMessage(), null);
        }
    }

    /** A call toward Flutter; the callback (may be null) gets its answer, notImplemented when nobody listens. */
    public void send(String method, Object arguments, MethodResult callback) {
        MethodCallHandler flutterSide = this.flutterSide;
        MethodResult reply = callback != null ? callback : new Ignored();
        if (flutterSide == null) {
            reply.notImplemented();
            return;
        }
        try {
            flutterSide.onMethodCall(new MethodCall(27, method, arguments), reply);
        } catch (Exception e) {
            reply.error("error", e.getMessage(), null);
        }
    }

    static final class Ignored implements MethodResult {
        public void success(Object result) {
        }

        public void error(String code, String message, Object details) {
        }

        public void notImplemented() {
        }
    }
}
