// Stand-in for the descriptor part of a playback request.
package unnamed;

public final class ItemDescriptor {
    public ItemDescriptor build() {
        return this;
    }
}
