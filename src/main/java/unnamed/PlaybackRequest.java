/*
 * Immutable value copied from a PlaybackRequestBuilder. The identity goes through ItemIdentity.of,
 * the descriptor is built, and the other ten fields are copied as they are. equals and hashCode
 * both cover all twelve fields, so two requests built from equal builder contents compare equal
 * and hash alike.
 */
package unnamed;

import android.net.Uri;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class PlaybackRequest {
    public final String artwork;
    public final String category;
    public final int count;
    public final ItemDescriptor descriptor;
    public final String description;
    public final String extra;
    public final String genre;
    public final ItemIdentity identity;
    public final String name;
    public final String subtitle;
    public final String tag;
    public final Uri uri;

    public PlaybackRequest(PlaybackRequestBuilder builder) {
        // hashCode calls hashCode on identity and descriptor without a null check, so both must be
        // non-null.
        this.identity = ItemIdentity.of(builder.identity);
        this.descriptor = builder.descriptor.build();
        this.name = builder.name;
        this.description = builder.description;
        this.category = builder.category;
        this.uri = builder.uri;
        this.artwork = builder.artwork;
        this.count = builder.count;
        this.extra = builder.extra;
        this.subtitle = builder.subtitle;
        this.genre = builder.genre;
        this.tag = builder.tag;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Compares exact classes rather than using instanceof. The class is final, so the two
            // give the same answer.
            if (obj != null && PlaybackRequest.class == obj.getClass()) {
                PlaybackRequest playbackRequest = (PlaybackRequest) obj;
                // The int count is compared first. The nullable fields use Objects.equals, so two
                // nulls match.
                if (this.count != playbackRequest.count || !Intrinsics.areEqual(this.identity, playbackRequest.identity) || !this.descriptor.equals(playbackRequest.descriptor) || !Objects.equals(this.description, playbackRequest.description) || !Objects.equals(this.name, playbackRequest.name) || !Objects.equals(this.category, playbackRequest.category) || !Objects.equals(this.tag, playbackRequest.tag) || !Objects.equals(this.uri, playbackRequest.uri) || !Objects.equals(this.subtitle, playbackRequest.subtitle) || !Objects.equals(this.genre, playbackRequest.genre) || !Objects.equals(this.artwork, playbackRequest.artwork) || !Objects.equals(this.extra, playbackRequest.extra)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // 217 is 7 × 31, a seed of 7 folded into the first step. For example, an identity hash of
        // 0 gives 217 * 31 = 6727. Overflow simply wraps.
        int hash = (this.identity.hashCode() + 217) * 31;
        hash = (this.descriptor.hashCode() + hash) * 31;
        hash = (hash + (this.description == null ? 0 : this.description.hashCode())) * 31;
        hash = (hash + (this.name == null ? 0 : this.name.hashCode())) * 31;
        // count is mixed in between category and tag, and a null field adds 0.
        hash = ((hash + (this.category == null ? 0 : this.category.hashCode())) * 31 + this.count) * 31;
        hash = (hash + (this.tag == null ? 0 : this.tag.hashCode())) * 31;
        hash = (hash + (this.uri == null ? 0 : this.uri.hashCode())) * 31;
        hash = (hash + (this.subtitle == null ? 0 : this.subtitle.hashCode())) * 31;
        hash = (hash + (this.genre == null ? 0 : this.genre.hashCode())) * 31;
        hash = (hash + (this.artwork == null ? 0 : this.artwork.hashCode())) * 31;
        return hash + (this.extra == null ? 0 : this.extra.hashCode());
    }
}
