/*
 * Immutable key built from a ConnectionSpec plus two config objects. Equality and hash code both
 * cover all ten fields.
 */
package unnamed;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectionKey {
    public final String id;
    public final int version;
    public final String token;
    public final int flags;
    public final KeyConfig config;
    public final KeyExtras extras;
    public final String label;
    public final String tag;
    public final int mode;
    public final String region;

    public ConnectionKey(ConnectionSpec params, KeyConfig proxyConfig, KeyExtras dnsConfig) {
        this.id = params.id;
        this.version = params.version;
        this.token = params.token;
        this.flags = params.flags;
        this.label = params.label;
        this.tag = params.tag;
        this.mode = params.mode;
        this.region = params.region;
        this.config = proxyConfig;
        this.extras = dnsConfig;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ConnectionKey key = (ConnectionKey) object;
        // id, token and extras are dereferenced directly and must not be null. config is compared
        // null-safely here, but hashCode calls config.hashCode().
        return id.equals(key.id) && version == key.version && token.equals(key.token)
                && flags == key.flags && mode == key.mode && Intrinsics.areEqual(config, key.config)
                && extras.equals(key.extras) && Objects.equals(label, key.label)
                && Objects.equals(tag, key.tag) && Objects.equals(region, key.region);
    }

    @Override
    public int hashCode() {
        // Fields are folded in with multiplier 31 from seed 217 (7 × 31). A null label, tag or
        // region counts as 0.
        int result = (Hashing.combine(id, 217, 31) + version) * 31;
        result = ((Hashing.combine(token, result, 31) + flags) * 31 + mode) * 31;
        result = (config.hashCode() + result) * 31;
        result = (extras.hashCode() + result) * 31;
        result = (result + (label != null ? label.hashCode() : 0)) * 31;
        result = (result + (tag != null ? tag.hashCode() : 0)) * 31;
        return result + (region != null ? region.hashCode() : 0);
    }
}
