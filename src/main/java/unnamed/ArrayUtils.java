package unnamed;

import java.io.IOException;

public abstract class ArrayUtils extends ObjectsUtils
{
    /**
     * Copies source[startIndex, endIndex) into destination starting at destinationOffset; for
     * example, startIndex 2 and endIndex 5 copy 3 elements. endIndex < startIndex makes arraycopy
     * throw.
     */
    public static void copyInts(
        int destinationOffset,
        int startIndex,
        int endIndex,
        int[] source,
        int[] destination
    )
    {
        // Fails with NullPointerException on either null array before anything is copied.
        source.getClass();
        destination.getClass();
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
    }

    public static void copyObjects(
        int destinationOffset,
        int startIndex,
        int endIndex,
        Object[] source,
        Object[] destination
    )
    {
        source.getClass();
        destination.getClass();
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
    }

    /**
     * Always writes at index 0 and reads up to rightChunkLen. It reads from 0 when bit 4 of mask
     * is set, otherwise from gapSize.
     */
    public static void copyObjectsWithMode(
        int gapSize,
        int rightChunkLen,
        int mask,
        Object[] source,
        Object[] destination
    )
    {
        copyObjects(
            0,
            (mask & 4) != 0 ? 0 : gapSize,
            rightChunkLen,
            source,
            destination
        );
    }

    /**
     * Joins bytes with the separator. For example, {1, 2} with ", " and mask 0 gives "[1, 2]",
     * and an empty array gives "[]".
     */
    public static String joinBytes(
        byte[] bytes,
        String separator,
        ByteToStringFunction byteToStringFunction,
        int mask
    ) throws IOException
    {
        // In mask, bit 2 drops the opening bracket, bit 4 drops the closing one, and bit 32 ignores
        // byteToStringFunction.
        String prefix =
            (mask & 2) != 0
                ? ""
                : "[";
        String postfix =
            (mask & 4) != 0
                ? ""
                : "]";
        if ((mask & 32) != 0)
        {
            byteToStringFunction = null;
        }

        StringBuilder builder = new StringBuilder();
        builder.append(prefix);
        int index = 0;

        for (int size = bytes.length; index < size; index++)
        {
            byte value = bytes[index];
            final int count = index + 1;
            // The separator goes before every element except the first.
            if (count > 1)
            {
                builder.append(separator);
            }

            if (byteToStringFunction != null)
            {
                builder.append(
                    (CharSequence) byteToStringFunction.apply(
                        Byte.valueOf(value)
                    )
                );
            }
            else
            {
                builder.append(String.valueOf(value));
            }
        }

        builder.append(postfix);
        return builder.toString();
    }
}
