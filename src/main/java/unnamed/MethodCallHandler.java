package unnamed;

/** Handles the calls of one channel; an exception that escapes is answered as an error by the channel. */
public interface MethodCallHandler {
    void onMethodCall(MethodCall call, MethodResult result) throws Exception;
}
