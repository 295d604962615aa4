/*
 * Mutable holder pairing a string key with start and end values.
 */
package unnamed;

public final class KeyedRange {
   public String key;
   public long start;
   public long end;
}
