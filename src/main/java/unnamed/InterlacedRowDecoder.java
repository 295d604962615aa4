/*
 * Expands 2-bit run-length codes into a pixel array, mapping each code through the four-entry
 * palette and filling every second row of the area. decodeRows reads runs from a BitReader until a
 * row is full, aligns to a byte, then moves two rows down. The static helpers pick an array entry
 * with a fallback and attach a 4-bit alpha.
 */
package unnamed;

import android.graphics.Rect;

import java.util.Arrays;

public final class InterlacedRowDecoder {
    public final int[] palette = new int[4];
    public int sampleRow = -1;
    public int sampleColumn = -1;
    public Rect bounds;
    public int width;
    public int height;
    public boolean interlaced;
    public boolean transparent;
    public int[] pixels;
    
    /**
     * Negative or too-large indexes fall back to element 0; an empty array throws.
     */
    public static int getOrFirst(int index, int[] array) {
        return (index < 0 || index >= array.length) ? array[0] : array[index];
    }
    
    public static int withAlpha(int color, int alpha) {
        // Scales the 4-bit alpha by 0x11, so 0xF becomes 0xFF and 0x8 becomes 0x88, replacing the
        // top byte.
        return (color & 0xFFFFFF) | (alpha * 0x11 << 24);
    }
    
    // Decodes 2-bit run-length coded pixels into every second row, starting at row 0 or 1.
    public final void decodeRows(BitReader bits, boolean singlePass, Rect area, int[] out) {
        int w = area.width();
        int h = area.height();
        int y = singlePass ? 0 : 1;
        int offset = y * w;
        
        while (true) {
            int filled = 0;
            
            while (true) {
                int value;
                int group = 1;
                int color;
                int repeat = 0;
                
                // Read nibbles until the run code is complete; a short code means "rest of the row".
                while (true) {
                    // Each nibble widens the threshold fourfold (1, 4, 16, 64, 256): a lone nibble
                    // 0x5 gives color 1, run 1, while 0x2 then 0xC gives 0x2C, color 0, run 11.
                    if (repeat >= group || group > 64) {
                        color = repeat & 3;
                        if (repeat < 4) {
                            value = w;
                        } else {
                            value = repeat >> 2;
                        }
                        break;
                    }
                    
                    // When the input runs out, decoding stops and the rest of out is left as it is.
                    if (bits.bitsLeft() < 4) {
                        return;
                    }
                    
                    repeat = (repeat << 4) | bits.readBits(4);
                    group <<= 2;
                }
                
                // Runs are clamped to what remains of the row, so a rest-of-row code or an
                // overlong run never spills into the next row.
                group = Math.min(value, w - filled);
                
                if (group > 0) {
                    int end = offset + group;
                    Arrays.fill(out, offset, end, palette[color]);
                    filled += group;
                    offset = end;
                }
                
                if (filled >= w) {
                    break;
                }
            }
            
            y += 2;
            if (y >= h) {
                break;
            }
            
            offset = y * w;
            // Each row starts on a byte boundary; since offset is y*w, out must hold at least h*w
            // entries, and rows of the other parity stay untouched.
            bits.byteAlign();
        }
    }
}
