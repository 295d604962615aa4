/*
 * Turns Android MotionEvents into fixed-layout pointer data packets and passes them to the Flutter
 * engine through FlutterJNI. sendPointerEvent decides which pointers of an event get a record and
 * in which phase. writePointerPacket appends one 288-byte little-endian record per call, made of
 * 36 eight-byte fields, to the packet buffer. A buttonless mouse press starts a gesture that is
 * tracked in activePointers by device id until it ends, and tracking changes the phase, kind and
 * position fields of its records. With useEventQueue, each record also stores a copy of its event
 * in the shared pendingEvents structures, under a new id that is written as the record's first
 * field.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Build;
import android.util.LongSparseArray;
import android.util.TypedValue;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.PriorityQueue;

public final class PointerEventPacker {
    public static final Matrix scratchMatrix = new Matrix();

    /**
     * 0 means not resolved yet; after the first successful theme lookup the value is reused.
     */
    public int cachedListItemHeight;
    /**
     * Maps a device id, made from pointer id and tool type, to the transformed position where a
     * tracked gesture started.
     */
    public final HashMap activePointers;

    public final FlutterRenderer renderer;
    public final MethodCall pendingEvents;
    public final boolean useEventQueue;

    public PointerEventPacker(
        FlutterRenderer renderer, boolean useEventQueue
    ) {
        this.activePointers = new HashMap<>();
        this.renderer = renderer;

        // The MethodCall is created on first construction and reused by later packers;
        // writePointerPacket treats its method field as a LongSparseArray and its arguments field
        // as a PriorityQueue.
        if (MethodCall.instance == null) {
            MethodCall.instance = new MethodCall(29);
        }
        pendingEvents = MethodCall.instance;
        this.useEventQueue = useEventQueue;
    }

    // Packs the event's pointers into one packet of 288-byte records and hands it to the engine.
    public final void sendPointerEvent(final MotionEvent event, final Matrix matrix) {
        final int convertedActionMasked = event.getActionMasked();
        final int phase = PointerEventPacker.mapActionToPhase(event.getActionMasked());
        final boolean isDown =
            convertedActionMasked == MotionEvent.ACTION_DOWN
                || convertedActionMasked == MotionEvent.ACTION_POINTER_DOWN;

        final boolean isTriggerUp =
            !isDown
                && (convertedActionMasked == MotionEvent.ACTION_UP
                || convertedActionMasked == MotionEvent.ACTION_POINTER_UP);
        // Device kind code of the acting pointer.
        final int kind = switch (event.getToolType(event.getActionIndex())) {
            case MotionEvent.TOOL_TYPE_MOUSE       -> 1;
            case MotionEvent.TOOL_TYPE_STYLUS      -> 2;
            case MotionEvent.TOOL_TYPE_FINGER      -> 0;
            case MotionEvent.TOOL_TYPE_ERASER      -> 3;
            default                                -> 5;
        };

        // Only the up of a finger pointer gets the extra record, which is why the buffer then
        // reserves one more slot.
        boolean includeTrigger =
            isTriggerUp && kind == 0;

        final int pointerCount = event.getPointerCount();
        // For example, with three fingers and one lifted, 3 + 1 = 4 records take 1152 bytes: two
        // moves, the lifted pointer and the extra record fill the buffer exactly.
        final int pointerDataCount = pointerCount + (includeTrigger ? 1 : 0);

        final ByteBuffer packet =
            ByteBuffer.allocateDirect(288 * pointerDataCount);
        packet.order(ByteOrder.LITTLE_ENDIAN);

        if (isDown) {
            // A down sends a record only for the pointer that went down, with phase 4 and
            // signalKind 0.
            writePointerPacket(event, event.getActionIndex(), phase, 0, matrix, packet, null);
        } else if (isTriggerUp) {
            // The other finger pointers are sent again as moves before the lifted one.
            for (int pointer_i = 0; pointer_i < pointerCount; pointer_i++) {
                if (pointer_i == event.getActionIndex()) {
                    continue;
                }
                if (event.getToolType(pointer_i) != MotionEvent.TOOL_TYPE_FINGER) {
                    continue;
                }
                // The remaining fingers are written with phase 5 and signalKind 1.
                writePointerPacket(
                    event, pointer_i, 5, 1, matrix, packet, null);
            }
            // The lifted pointer gets its mapped phase 6, and for a finger a second record with
            // phase 2 follows.
            writePointerPacket(event, event.getActionIndex(), phase, 0, matrix, packet, null);

            if (includeTrigger) {
                // Extra record for the lifted touch pointer.
                writePointerPacket(
                    event, event.getActionIndex(), 2, 0, matrix, packet, null);
            }
        } else {
            // Moves, cancels, hovers, scrolls and unmapped actions write every pointer; an
            // unmapped action writes nothing, so the packet can be sent with length 0.
            for (int pointerIterator = 0; pointerIterator < pointerCount; pointerIterator++) {
                // Low bits hold 2 and the pointer count starts at bit 8; for 3 pointers the value
                // is 2 | 768 = 770.
                int signalKind = 2 | (pointerCount << 8);
                writePointerPacket(event, pointerIterator, phase, signalKind, matrix, packet, null);
            }
        }
        // Each writePointerPacket call writes either nothing or exactly 288 bytes, so any other
        // position trips this check.
        if ((packet.position() % 288) != 0) {
            throw new AssertionError("Packet position is not on field boundary");
        }
        // The byte count written is passed, not the buffer's capacity.
        renderer.flutterJNI.dispatchPointerDataPacket(packet, packet.position());
    }

    public final int getListPreferredItemHeight(Context context) {
        // A theme without the attribute returns 48 without caching, so the next call tries the
        // lookup again.
        if (cachedListItemHeight == 0) {
            final TypedValue typedValue = new TypedValue();
            if (!context
                .getTheme()
                .resolveAttribute(android.R.attr.listPreferredItemHeight, typedValue, true)) {
                return 48;
            }
            // The theme dimension is converted to pixels with the display metrics and truncated to
            // an int.
            cachedListItemHeight = (int)
                typedValue.getDimension(
                    context.getResources()
                        .getDisplayMetrics());
        }
        return cachedListItemHeight;
    }

    /**
     * Maps a masked action to a phase code; any unlisted action gives -1, which writePointerPacket
     * treats as a signal to write nothing.
     */
    public static int mapActionToPhase(final int action) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                return 4;
            case MotionEvent.ACTION_MOVE:
                return 5;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                return 6;
            case MotionEvent.ACTION_CANCEL:
                return 0;
            case MotionEvent.ACTION_HOVER_MOVE:
            case MotionEvent.ACTION_SCROLL:
                return 3;
            default:
                return -1;
        }
    }

    public final void writePointerPacket(
        final MotionEvent event,
        final int pointerIndex,
        final int phase,
        final int signalKind,
        final Matrix matrix,
        final ByteBuffer packet,
        final Context contextForHScroll
    ) {
        if (phase == -1) {
            return;
        }
        final int pointerId = event.getPointerId(pointerIndex);
        // The tool type is masked to 3 bits; for example, pointer id 2 with a finger (tool type 1)
        // gives (2 << 3) | 1 = 17.
        final int device = pointerId << 3
            | (event.getToolType(pointerIndex) & 0x07);
        final int kind = switch (event.getToolType(pointerIndex)) {
            case MotionEvent.TOOL_TYPE_MOUSE       -> 1;
            case MotionEvent.TOOL_TYPE_STYLUS      -> 2;
            case MotionEvent.TOOL_TYPE_FINGER      -> 0;
            case MotionEvent.TOOL_TYPE_ERASER      -> 3;
            default                                -> 5;
        };

        final float[] transformed = {event.getX(pointerIndex), event.getY(pointerIndex)};
        // Maps the raw view coordinates through matrix in place.
        matrix.mapPoints(transformed);

        long buttons;
        if (kind == 1) {
            // A mouse keeps the low 5 button-state bits, a stylus keeps 4 bits after a right shift
            // by 4, and every other tool reports 0.
            buttons = event.getButtonState() & 0x1f;
            // A buttonless press from a mouse source starts a tracked gesture at this position.
            if (buttons == 0
                && event.getSource() == InputDevice.SOURCE_MOUSE
                && phase == 4) {
                activePointers.put(device, transformed);
            }
        } else if (kind == 2) {
            buttons = (event.getButtonState() >> 4) & 0xf;
        } else {
            buttons = 0;
        }

        // The check runs after the put, so the press that starts tracking is already written with
        // phase 7.
        boolean isInContact = activePointers.containsKey(device);

        final int flutterPhase;
        if (isInContact) {
            // A tracked gesture is sent as start (7), update (8) and end (9).
            switch (phase) {
                case 4:
                    flutterPhase = 7;
                    break;
                case 5:
                    flutterPhase = 8;
                    break;
                // A cancel ends tracking just as an up does.
                case 6, 0:
                    flutterPhase = 9;
                    break;
                default:
                    // Ignore all other phases while the gesture is tracked.
                    flutterPhase = -1;
            }

            // For example, a hover (phase 3) during a tracked gesture writes no record at all.
            if (flutterPhase == -1) {
                return;
            }
        } else {
            flutterPhase = -1;
        }

        final long enqueuePriority;
        // The id is taken from a shared atomic counter and also added to the priority queue.
        if (useEventQueue) {
            // Store a copy of the event under a new id.
            enqueuePriority = MotionEventIds.counter.incrementAndGet();
            ((LongSparseArray) pendingEvents.method).put(enqueuePriority, MotionEvent.obtain(event));
            ((PriorityQueue) pendingEvents.arguments).add(enqueuePriority);
        } else {
            enqueuePriority = 0;
        }

        final boolean isScroll = event.getActionMasked() == MotionEvent.ACTION_SCROLL;
        // Event time in milliseconds is multiplied by 1000 to give microseconds; 1234 ms becomes
        // 1,234,000.
        final long timeStamp = (event.getEventTime()) * 1000;

        packet.putLong(enqueuePriority);
        packet.putLong(timeStamp);

        if (isInContact) {
            packet.putLong(flutterPhase);
            // A tracked gesture writes kind 4 instead of the device kind.
            packet.putLong(4);
        } else {
            packet.putLong(phase);
            packet.putLong(kind);
        }

        packet.putLong(isScroll ? 1 : 0);
        packet.putLong(device);
        packet.putLong(0);

        if (isInContact) {
            // A tracked gesture reports the position where it started.
            final float[] syntheticHover = (float[]) activePointers.get(device);
            packet.putDouble(syntheticHover[0]);
            packet.putDouble(syntheticHover[1]);
        } else {
            packet.putDouble(transformed[0]);
            packet.putDouble(transformed[1]);
        }
        packet.putDouble(0);
        packet.putDouble(0);

        packet.putLong(buttons);
        packet.putLong(0);
        packet.putLong(0);

        packet.putDouble(event.getPressure(pointerIndex));

        double pressureMin = 0.0;
        double pressureMax = 1.0;
        // When there is no device, or the device has no pressure axis range, the range defaults to
        // 0 to 1.
        if (event.getDevice() != null) {
            final InputDevice.MotionRange pressureRange;
            pressureRange = event.getDevice().getMotionRange(MotionEvent.AXIS_PRESSURE);
            if (pressureRange != null) {
                pressureMin = pressureRange.getMin();
                pressureMax = pressureRange.getMax();
            }
        }
        packet.putDouble(pressureMin);
        packet.putDouble(pressureMax);
        if (kind == 2) {
            // The distance axis is read only for a stylus; every other tool writes 0.
            packet.putDouble(event.getAxisValue(MotionEvent.AXIS_DISTANCE, pointerIndex));
            packet.putDouble(0);
        } else {
            packet.putDouble(0);
            packet.putDouble(0);
        }
        packet.putDouble(event.getSize(pointerIndex));

        packet.putDouble(event.getToolMajor(pointerIndex));
        packet.putDouble(event.getToolMinor(pointerIndex));
        packet.putDouble(0);
        packet.putDouble(0);

        packet.putDouble(event.getAxisValue(MotionEvent.AXIS_ORIENTATION, pointerIndex));
        if (kind == 2) {
            packet.putDouble(event.getAxisValue(MotionEvent.AXIS_TILT, pointerIndex));
        } else {
            packet.putDouble(0);
        }
        packet.putLong(signalKind);

        if (isScroll) {
            final double mouseHScrollFactor;
            final double mouseVScrollFactor;
            // Every call in this class passes a null context, so those scroll records are scaled
            // by 48.
            if (contextForHScroll == null) {
                mouseHScrollFactor = 48.0;
                mouseVScrollFactor = 48.0;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // For API levels 26+, read from the user's configuration.
                final ViewConfiguration config = ViewConfiguration.get(contextForHScroll);
                mouseHScrollFactor = config.getScaledHorizontalScrollFactor();
                mouseVScrollFactor = config.getScaledVerticalScrollFactor();
            } else {
                mouseHScrollFactor = getListPreferredItemHeight(contextForHScroll);
                mouseVScrollFactor = getListPreferredItemHeight(contextForHScroll);
            }
            // Axes are negated before scaling; for example, a VSCROLL of 1.0 with factor 48 writes
            // -48.
            final double pan_x = -event.getAxisValue(MotionEvent.AXIS_HSCROLL, pointerIndex);
            final double pan_y = -event.getAxisValue(MotionEvent.AXIS_VSCROLL, pointerIndex);
            packet.putDouble(pan_x * mouseHScrollFactor);
            packet.putDouble(pan_y * mouseVScrollFactor);
        } else {
            packet.putDouble(0);
            packet.putDouble(0);
        }

        if (isInContact) {
            // Movement since the tracked gesture started.
            final float[] syntheticHover = (float[]) activePointers.get(device);
            // For example, a gesture that started at (100, 200) and is now at (130, 180) writes
            // (30, -20).
            packet.putDouble(transformed[0] - syntheticHover[0]);
            packet.putDouble(transformed[1] - syntheticHover[1]);
        } else {
            packet.putDouble(0);
            packet.putDouble(0);
        }
        packet.putDouble(0);
        packet.putDouble(0);
        packet.putDouble(1);
        packet.putDouble(0);

        packet.putLong(
            0);
        // The entry is removed only after the record is written, since the position and delta
        // fields above read the start position from it.
        if (isInContact && flutterPhase == 9) {
            // The tracked gesture has ended.
            activePointers.remove(device);
        }
    }
}
