/*
 * Receives an event-message track, queues its samples, and on each committed sample drains and
 * decodes every readable one. DASH events with scheme "urn:mpeg:dash:event:2012" and value 1, 2 or
 * 3 carry a timestamp in their message data; each one that parses is posted as message 1 to the
 * owner's handler together with the sample time. Data, format and read calls pass straight to the
 * queue, and after draining the largest queued timestamp is reported upstream.
 */
package unnamed;

import android.os.Handler;

public final class EmsgTrackOutput implements SampleSink {
    public final PlayerHolder owner;
    public final SampleStore sampleQueue;
    public final MethodCall formatHolder;
    public final SampleInputBuffer buffer;
    public long pendingTimeUs;

    public EmsgTrackOutput(PlayerHolder playerEmsgHandler, WorksSession allocator) {
        this.owner = playerEmsgHandler;
        this.sampleQueue = new SampleStore(allocator, null, null);
        this.formatHolder = new MethodCall(22, false);
        this.buffer = new SampleInputBuffer(1);
        // This value marks "not set" here and for the parsed start times below.
        this.pendingTimeUs = -9223372036854775807L;
    }

    @Override
    public final void sampleMetadata(long timeUs, int flags, int size, int offset, SampleCryptoData cryptoData) {
        SampleStore sampleQueue = this.sampleQueue;
        sampleQueue.sampleMetadata(timeUs, flags, size, offset, cryptoData);
        // Loops until the queue has no readable sample, so several pending samples are decoded in
        // one call.
        while (this.sampleQueue.hasNextSample(false)) {
            SampleInputBuffer decoderInputBuffer = this.buffer;
            decoderInputBuffer.clear();
            // -4 signals that a sample was read into the buffer
            if (this.sampleQueue.readSample(this.formatHolder, decoderInputBuffer, 0, false) == -4) {
                decoderInputBuffer.flip();
            } else {
                decoderInputBuffer = null;
            }
            if (decoderInputBuffer != null) {
                long j = decoderInputBuffer.timeUs;
                DecodedMetadata metadataDecode = this.owner.decoder.decode(decoderInputBuffer);
                if (metadataDecode != null) {
                    // Only the first decoded entry is inspected.
                    EmsgEvent eventMessage = (EmsgEvent) metadataDecode.entries[0];
                    String schemeIdUri = eventMessage.schemeIdUri;
                    String value = eventMessage.value;
                    if ("urn:mpeg:dash:event:2012".equals(schemeIdUri) && ("1".equals(value) || "2".equals(value) || "3".equals(value))) {
                        long startTimeUs = -9223372036854775807L;
                        // A message whose text does not parse leaves the start time unset and is
                        // dropped without an error.
                        try {
                            startTimeUs = MediaUtil.parseTimestamp(MediaUtil.toText(eventMessage.messageData));
                        } catch (MediaParseException unused) {
                        }
                        if (startTimeUs != -9223372036854775807L) {
                            EventMessageHolder eventMessageHolder = new EventMessageHolder(j, startTimeUs);
                            Handler handler = this.owner.handler;
                            handler.sendMessage(handler.obtainMessage(1, eventMessageHolder));
                        }
                    }
                }
            }
        }
        SampleStore sampleQueue2 = this.sampleQueue;
        TimelineListener timelineListener = sampleQueue2.timelineListener;
        long largestTimestamp;
        synchronized (sampleQueue2) {
            int i2 = sampleQueue2.queueSize;
            // An empty queue reports -1; otherwise the largest timestamp among queued samples is
            // read under the queue's lock.
            largestTimestamp = i2 == 0 ? -1L : sampleQueue2.largestTimestamp(i2);
        }
        timelineListener.updateUpstream(largestTimestamp);
    }

    @Override
    public final void appendData(ByteArrayHolder data, int length, int allocationMode) {
        // The caller's allocation mode is ignored; 0 is always passed to the queue.
        this.sampleQueue.appendData(data, length, 0);
    }

    @Override
    public final int readData(InputReader input, int length, boolean allowEndOfInput) {
        return this.sampleQueue.readData(input, length, allowEndOfInput);
    }

    @Override
    public final void format(Format format) {
        this.sampleQueue.format(format);
    }
}
