package unnamed;

public final class UnsafeMutableLists {
   // Replaces an immutable list stored at the field offset with a mutable copy of larger capacity.
   public static RandomAccessList getMutableListAt(long fieldOffset, Object target) {
      RandomAccessList list = (RandomAccessList) UnsafeAccess.memory.getObject(fieldOffset, target);
      if (!((MutableFlagList) list).isMutable) {
         MutableFlagList current = (MutableFlagList) list;
         int size = current.size;
         // Capacity doubles the size, so 5 elements get 10. An empty list gets 10.
         list = current.mutableCopyWithCapacity(size == 0 ? 10 : size * 2);
         // The copy is written back, so later calls find it mutable and return it unchanged.
         UnsafeAccess.putObject(target, fieldOffset, list);
      }

      return list;
   }
}
