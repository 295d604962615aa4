/*
 * Immutable value holding the options for creating a media source: URI, format hint, HTTP headers,
 * user agent and an optional back-buffer duration, with field-by-field equality, hashing and a
 * readable string.
 */
package unnamed;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class CreationOptions {

    public final Long backBufferDurationMs;

    public final String uri;

    public final Format formatHint;

    public final Map<String, String> httpHeaders;

    public final String userAgent;

    public CreationOptions(String uri, Format formatHint, Map<String, String> httpHeaders, String userAgent, Long backBufferDurationMs) {
        this.uri = uri;
        this.formatHint = formatHint;
        this.httpHeaders = httpHeaders;
        this.userAgent = userAgent;
        this.backBufferDurationMs = backBufferDurationMs;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality requires exactly this class, so a subclass instance never matches; fields are
        // then compared null-tolerantly in declaration order.
        if (obj == null || !obj.getClass().equals(CreationOptions.class)) {
            return false;
        }
        if (this != obj) {
            CreationOptions creationOptions = (CreationOptions) obj;
            if (!Intrinsics.areEqual(this.uri, creationOptions.uri) || !Intrinsics.areEqual(this.formatHint, creationOptions.formatHint) || !Intrinsics.areEqual(this.httpHeaders, creationOptions.httpHeaders) || !Intrinsics.areEqual(this.userAgent, creationOptions.userAgent) || !Intrinsics.areEqual(this.backBufferDurationMs, creationOptions.backBufferDurationMs)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from the class hash and folds in uri, formatHint, httpHeaders, userAgent and
        // backBufferDurationMs in that order, multiplying by 31 before each addition, so equal
        // options hash alike.
        return ValueUtil.hashOf(this.backBufferDurationMs) + ((ValueUtil.hashOf(this.userAgent) + ((ValueUtil.hashOf(this.httpHeaders) + ((ValueUtil.hashOf(this.formatHint) + ((ValueUtil.hashOf(this.uri) + (CreationOptions.class.hashCode() * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "CreationOptions(uri=" + this.uri + ", formatHint=" + this.formatHint + ", httpHeaders=" + this.httpHeaders + ", userAgent=" + this.userAgent + ", backBufferDurationMs=" + this.backBufferDurationMs + ")";
    }
}
