/*
 * Exercises two low-level media readers. FlexibleHolder reads a varint through a StreamInput
 * backed by an in-memory DataSourceFactory. InterlacedRowDecoder decodes subtitle rows from a
 * one-byte buffer that runs out before the area is filled.
 */
package com.tordaren.tordaren_app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.BitReader;
import unnamed.DataSourceFactory;
import unnamed.DataSpec;
import unnamed.FlexibleHolder;
import unnamed.InterlacedRowDecoder;
import unnamed.StreamInput;

@RunWith(RobolectricTestRunner.class)
public class MediaReadersTest {
    @Test
    public void eightByteVarintKeepsItsHighBytes() {
        byte[] bytes = {0x01, 0x01, 0, 0, 0, 0, 0, 0x02};
        DataSourceFactory source = new DataSourceFactory() {
            int position;

            public long open(DataSpec dataSpec) {
                return bytes.length;
            }

            public int read(byte[] target, int offset, int length) {
                int count = Math.min(length, bytes.length - position);
                System.arraycopy(bytes, position, target, offset, count);
                position += count;
                // Once all bytes are copied, read returns -1, the usual end-of-stream signal.
                return count == 0 ? -1 : count;
            }

            public void close() {
            }
        };
        FlexibleHolder reader = new FlexibleHolder();
        // The expected value is the seven bytes after the first, read big-endian, so the high
        // bytes are kept. A count of 8 shows that all eight bytes were consumed.
        assertEquals(0x01000000000002L, reader.readVarint(new StreamInput(source, 0, bytes.length)));
        assertEquals(8, reader.count);
    }

    @Test
    public void truncatedSubtitleRowsStopAtTheEndOfInput() throws InterruptedException {
        InterlacedRowDecoder decoder = new InterlacedRowDecoder();
        decoder.palette[2] = 7;
        int[] out = new int[16];
        Rect area = new Rect(0, 0, 8, 2);
        // Decoding runs on a daemon thread joined for at most 10 s. If the decoder loops forever
        // on short input, the test fails instead of hanging the run.
        Thread decoding = new Thread(() -> decoder.decodeRows(new BitReader(new byte[]{0x12}, 1), true, area, out));
        decoding.setDaemon(true);
        decoding.start();
        decoding.join(10000);
        assertFalse(decoding.isAlive());
        // Only the first four pixels get colour 7 from palette entry 2; the rest of the 8x2 area
        // stays 0 once input ends.
        assertArrayEquals(new int[]{7, 7, 7, 7, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, out);
    }
}
