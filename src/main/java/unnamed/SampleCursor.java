/*
 * Cursor interface advanced by next, reporting position and duration.
 */
package unnamed;

public interface SampleCursor {
    long getPosition();

    boolean next();

    long getDuration();

    StubFactory FACTORY = new StubFactory(29);
}
