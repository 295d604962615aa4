// Stand-in for Flutter's FlutterException: an error envelope decoded from a reply.
package unnamed;

public class EnvelopeException extends RuntimeException {
    public final String code;
    public final Object details;

    public EnvelopeException(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
