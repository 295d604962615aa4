/*
 * Immutable metadata entry pairing an integer control code with a URL, which toString shows in the
 * form Ait(controlCode=..,url=..).
 */
package unnamed;

public final class AitEntry implements MetadataEntry {
   public final int controlCode;
   public final String url;

   public AitEntry(int controlCode, String url) {
      this.controlCode = controlCode;
      this.url = url;
   }

   @Override
   public final String toString() {
      return StringBuilderUtils.appendAndBuild(new StringBuilder("Ait(controlCode=").append(this.controlCode).append(",url="), this.url, ")");
   }
}
