package unnamed;

import java.io.IOException;

public abstract class ArrayUtils extends ObjectsUtils
{
    /**
     * Copies arr[j, k) into arr1 starting at i; for example, j=2 and k=5 copy 3 elements. k < j
     * makes arraycopy throw.
     */
    public static void copyInts(
        int i,
        int j,
        int k,
        int[] arr,
        int[] arr1
    )
    {
        // Fails with NullPointerException on either null array before anything is copied.
        arr.getClass();
        arr1.getClass();
        System.arraycopy(arr, j, arr1, i, k - j);
    }

    public static void copyObjects(
        int i,
        int j,
        int k,
        Object[] arr,
        Object[] arr1
    )
    {
        arr.getClass();
        arr1.getClass();
        System.arraycopy(arr, j, arr1, i, k - j);
    }

    /**
     * Always writes at index 0 and reads up to rightChunkLen. It reads from 0 when bit 4 of k is
     * set, otherwise from gapSize.
     */
    public static void copyObjectsWithMode(
        int gapSize,
        int rightChunkLen,
        int k,
        Object[] arr,
        Object[] arr1
    )
    {
        copyObjects(
            0,
            (k & 4) != 0 ? 0 : gapSize,
            rightChunkLen,
            arr,
            arr1
        );
    }

    /**
     * Joins bytes with separator s. For example, {1, 2} with ", " and k=0 gives "[1, 2]", and an
     * empty array gives "[]".
     */
    public static String joinBytes(
        byte[] arr,
        String s,
        ByteToStringFunction byteToStringFunction,
        int k
    ) throws IOException
    {
        // In k, bit 2 drops the opening bracket, bit 4 drops the closing one, and bit 32 ignores
        // byteToStringFunction.
        String s1 =
            (k & 2) != 0
                ? ""
                : "[";
        String s2 =
            (k & 4) != 0
                ? ""
                : "]";
        if ((k & 32) != 0)
        {
            byteToStringFunction = null;
        }

        StringBuilder stringbuilder = new StringBuilder();
        ((Appendable) stringbuilder).append(s1);
        int l = 0;

        for (int i1 = arr.length; l < i1; l++)
        {
            byte b0 = arr[l];
            final int i2 = l + 1;
            // The separator goes before every element except the first.
            if (i2 > 1)
            {
                ((Appendable) stringbuilder).append(s);
            }

            if (byteToStringFunction != null)
            {
                ((Appendable) stringbuilder).append(
                    (CharSequence) byteToStringFunction.apply(
                        Byte.valueOf(b0)
                    )
                );
            }
            else
            {
                ((Appendable) stringbuilder).append((CharSequence) String.valueOf(b0));
            }
        }

        ((Appendable) stringbuilder).append(s2);
        return stringbuilder.toString();
    }
}
