/*
 * Probe failure for an atom whose size is below the minimum header size. The three-argument
 * constructor sets variant 0, whose toString prints the type as a four-character code along with
 * size and minimum. The no-argument constructor sets variant 1, which falls back to the inherited
 * toString.
 */
package unnamed;

public final class AtomSizeTooSmallException implements ProbeFailure {
   public final int variant;
   public int type;
   public long size;
   public int minHeaderSize;

   public AtomSizeTooSmallException(long size, int type, int minHeaderSize) {
      this.variant = 0;
      this.type = type;
      this.size = size;
      this.minHeaderSize = minHeaderSize;
   }

   @Override
   public String toString() {
      switch (this.variant) {
         case 0:
            return "AtomSizeTooSmall{type=" + MediaUtil.fourCcToString(this.type) + ", size=" + this.size + ", minHeaderSize=" + this.minHeaderSize + '}';
         default:
            return super.toString();
      }
   }

   public AtomSizeTooSmallException() {
      this.variant = 1;
   }
}
