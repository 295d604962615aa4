package unnamed;

/** One key and value of a location answer. */
public final class StatusEntry {
    public final String key;
    public final Object value;

    public StatusEntry(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
