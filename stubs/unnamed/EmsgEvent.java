// Stand-in for the media player's event message.
package unnamed;

public final class EmsgEvent implements MetadataEntry {
    public final String schemeIdUri;
    public final String value;
    public final byte[] messageData;

    public EmsgEvent(String schemeIdUri, String value, byte[] messageData) {
        this.schemeIdUri = schemeIdUri;
        this.value = value;
        this.messageData = messageData;
    }
}
