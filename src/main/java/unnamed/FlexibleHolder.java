/*
 * One class that plays several unrelated roles, chosen by constructor and recorded in type. The
 * data field holds a ValueHolder array for type 0, a growable long array for type 2, an 8-byte
 * buffer for type 5 and a brand list for type 6, while the flag constructor leaves it null. The
 * sample-stream methods cast data to TrackGroupState and use count as the track index. Each method
 * casts data to the kind it expects, so calling it on a holder built for another role throws
 * ClassCastException. For the long array and varint roles, count tracks the number of values
 * stored or the bytes consumed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public final class FlexibleHolder implements SampleStream, ProbeFailure {
    public Object data;
    public int count;

    public final int type;

    public FlexibleHolder(
            int count,
            ValueHolder[] values) {
        type = 0;
        this.count = count;
        data = values;
    }

    public FlexibleHolder() {
        type = 5;
        data = new ByteArrayHolder(8);
    }

    public FlexibleHolder(int l) {
        type = 2;
        data = new long[l];
    }

    public FlexibleHolder(int count, int type, Object data) {
        this.type = type;
        this.data = data;
        this.count = count;
    }

    public FlexibleHolder(boolean isOpaque, boolean isForced, boolean downscaling) {
        this.type = 3;
        // count becomes 1 if any of the three flags is true, and 0 otherwise.
        this.count = (isOpaque || isForced || downscaling) ? 1 : 0;
    }

    public FlexibleHolder(int count, int[] brands) {
        this.type = 6;
        this.count = count;
        // Null or empty input shares BrandList.EMPTY; otherwise a copy is stored, so later edits
        // to the caller's array have no effect here.
        this.data = brands != null
                ? (brands.length == 0
                ? BrandList.EMPTY
                : new BrandList(Arrays.copyOf(brands, brands.length)))
                : BrandList.EMPTY;
    }

    @Override
    public final void maybeThrowError() {
        // The stored error is rethrown without being declared.
        try {
            // The catch below also receives a ClassCastException when data is not a
            // TrackGroupState and rethrows it unchanged.
            LoadErrorException error = ((TrackGroupState) data).error;
            if (error != null) {
                throw error;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final void add(long value) {
        int count = this.count;
        long[] values = (long[]) this.data;
        // The array doubles only when full. Example: with count 4 and length 4, it grows to length
        // 8 before the value goes into slot 4.
        if (count == values.length) {
            this.data = Arrays.copyOf(values, count * 2);
        }
        ((long[]) this.data)[this.count++] = value;
    }

    public final void addAll(long[] createdTimes) {
        int i = this.count + createdTimes.length;
        long[] existingTimes = (long[]) this.data;
        // Growth takes the larger of double the length or the exact need. Example: length 4, count
        // 3 and 6 new values need 9, and max(8, 9) = 9.
        if (i > existingTimes.length) {
            this.data = Arrays.copyOf(existingTimes, Math.max(existingTimes.length * 2, i));
        }
        System.arraycopy(
                createdTimes, 0,
                (long[]) this.data, this.count,
                createdTimes.length);
        this.count = i;
    }

    @Override
    public final int readData(MethodCall formatHolder, SampleInputBuffer decoderInputBuffer,
                              int flags) {
        // In this role, count is the index of the track this stream reads from.
        int index = this.count;
        TrackGroupState state = (TrackGroupState) this.data;
        int result;
        if (!state.released) {
            TrackHolder holder = state.tracks.get(index);
            result = holder.queue.read(formatHolder, decoderInputBuffer, flags,
                    holder.trackId);
        } else {
            // Released state answers -3, the same value skipData returns.
            result = -3;
        }
        return result;
    }

    public final long get(int i) {
        long value;
        // An out-of-range index is logged and read as 0 rather than throwing.
        if (i < 0 || i >= this.count) {
            LogUtil.warn("Invalid index ", i, ", size is ", this.count);
            value = 0;
        } else {
            value = ((long[]) this.data)[i];
        }
        return value;
    }

    /**
     * Reads one variable-length integer in which the count of leading zero bits in the first byte
     * gives the number of extra bytes. That marker bit is removed and the following bytes are
     * appended big-endian. Example: bytes 0x40 0x01 give mask 0x40 with 1 extra byte, so value =
     * 0, then 1 + (0 << 8) = 1, and count grows by 2.
     */
    public final long readVarint(StreamInput input) {
        ByteArrayHolder holder = (ByteArrayHolder) this.data;
        byte[] bytes = holder.data;
        int i = 0;
        input.readFully(bytes, 0, 1, false);
        int first = holder.data[0] & 255;
        if (first == 0) {
            // A zero first byte has no marker bit, so Long.MIN_VALUE is returned and count is left
            // unchanged.
            return Long.MIN_VALUE;
        }
        int mask = 128;
        int extraBytes = 0;
        while ((first & mask) == 0) {
            mask >>= 1;
            extraBytes++;
        }
        long value = first & ~mask;
        input.readFully(holder.data, 1, extraBytes, false);
        while (i < extraBytes) {
            byte[] current = holder.data;
            i++;
            value = (current[i] & 255) + (value << 8);
        }
        // count accumulates the total bytes consumed across calls, including the first byte.
        this.count = extraBytes + 1 + this.count;
        return value;
    }

    @Override
    public final boolean isReady() {
        int index = this.count;
        TrackGroupState state = (TrackGroupState) this.data;
        if (state.released) {
            return false;
        }
        // A released state is never ready; otherwise readiness comes from this track's queue.
        TrackHolder holder = state.tracks.get(index);
        return holder.queue.isReadyFor(holder.trackId);
    }

    @Override
    public final int skipData(long value) {
        int index = this.count;
        TrackGroupState state = (TrackGroupState) this.data;
        if (state.released) {
            return -3;
        }
        TrackHolder holder = state.tracks.get(index);
        FrameBufferChain queue = holder.queue;
        // After skipping, the queue discards up to the returned skip result, and that same value
        // is returned to the caller.
        int skipped = queue.skip(value, holder.trackId);
        queue.discardTo(skipped);
        return skipped;
    }

    @Override
    public final String toString() {
        switch (type) {
            case 6:
                BrandList brandList = (BrandList) this.data;
                ArrayList list = new ArrayList<>(brandList.size);
                int i = 0;
                while (true) {
                    int size = brandList.size;
                    if (i >= size) {
                        // The major brand is taken from count and the compatible list from the
                        // stored brands, each printed as a four-character code. Every type other
                        // than 6 uses the default Object text.
                        return "UnsupportedBrands{major=" + MediaUtil.fourCcToString(this.count) +
                                ", compatible=" + list + "}";
                    }
                    Assertions.checkIndex(i, size);
                    list.add(MediaUtil.fourCcToString(brandList.brands[i]));
                    i += 1;
                }
            default:
                return super.toString();
        }
    }

    /**
     * Casting to the type parameter is unchecked, so any Throwable, checked or not, passes through
     * a method that declares only RuntimeException.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
