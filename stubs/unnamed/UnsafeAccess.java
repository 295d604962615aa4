// Stand-in for protobuf's UnsafeUtil: reads and writes object fields by offset.
package unnamed;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

public final class UnsafeAccess {
    public static final Unsafe unsafe = load();
    public static final MemoryAccessor memory = new MemoryAccessor();

    private static Unsafe load() {
        // Unlike protobuf's UnsafeUtil, which catches any Throwable, this stub yields null only on
        // reflective errors.
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static void putObject(Object target, long offset, Object value) {
        unsafe.putObject(target, offset, value);
    }

    public static final class MemoryAccessor {
        public Object getObject(long offset, Object target) {
            return unsafe.getObject(target, offset);
        }
    }
}
