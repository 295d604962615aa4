/*
 * Detects and reads raw ADTS AAC streams. sniff skips any leading ID3 tags, then accepts the input
 * only if it finds several ADTS frames laid back to back. read pulls up to 2048 bytes per call and
 * passes them to the ADTS reader, which got its tracks in init. init must run before read, because
 * read uses the output sink that init stores. seek resets the reader and arms a one-shot timestamp
 * that the next read passes on before consuming data.
 */
package unnamed;

public final class AacExtractor implements ContainerExtractor {
    public final AdtsStreamReader reader;
    public final ByteArrayHolder buffer;
    /**
     * Offset just past the leading ID3 tags, or -1 until sniff first gets past them; later sniffs
     * leave it unchanged.
     */
    public long firstFrameOffset;
    /**
     * Ten bytes, the size of an ID3 header; it is also reused for the two- and four-byte ADTS
     * header peeks.
     */
    public final ByteArrayHolder scratch;
    /**
     * Wraps the same array as scratch, so bit reads see whatever was last peeked into it.
     */
    public final BitReader bitsScratch;
    /**
     * False after construction or seek, until read has copied seekTimeUs into the reader.
     */
    public boolean timestampApplied;
    public long seekTimeUs;
    public OutputSink output;
    public boolean outputCreated;

    public AacExtractor(int flags) {
        this.reader = new AdtsStreamReader(true, null, 0, "audio/mp4a-latm");
        this.buffer = new ByteArrayHolder(2048);
        this.firstFrameOffset = -1L;
        this.scratch = new ByteArrayHolder(10);
        byte[] data = this.scratch.data;
        this.bitsScratch = new BitReader(data, data.length);
    }

    @Override
    public final void release() {
    }

    @Override
    public final void seek(long position, long timeUs) {
        this.timestampApplied = false;
        this.reader.seek();
        this.seekTimeUs = timeUs;
    }

    @Override
    public final boolean sniff(InputSource input) {
        int startOffset = 0;

        while (true) {
            ByteArrayHolder scratch = this.scratch;
            // Each pass peeks one 10-byte header, so several stacked ID3 tags are passed over one
            // after another.
            input.peekFully(scratch.data, 0, 10);
            scratch.setPosition(0);
            // 4801587 is the "ID3" tag marker
            if (scratch.readUnsignedInt24() != 4801587) {
                // Rewinds peeking to just after the tags, so the frame search starts there.
                input.resetPeekPosition();
                input.advancePeekPosition(startOffset);
                if (this.firstFrameOffset == -1L) {
                    this.firstFrameOffset = startOffset;
                }

                int validFrames = 0;
                int validBytes = 0;
                int searchOffset = startOffset;

                do {
                    byte[] data = scratch.data;
                    StreamInput stream = (StreamInput) input;
                    stream.peekBytes(data, 0, 2, false);
                    scratch.setPosition(0);
                    // ADTS sync word
                    if ((scratch.readUnsignedShort() & 0xfff6) == 65520) {
                        // A sync on the fourth frame in a row proves the stream, but only if the
                        // three earlier frames span more than 188 bytes; e.g. three 100-byte
                        // frames give validBytes 300, and the fourth sync returns true.
                        if (++validFrames >= 4 && validBytes > 188) {
                            return true;
                        }

                        // Peeks the next four header bytes into the start of scratch; bit 14 of
                        // these is bit 30 of the header, where the 13-bit frame length begins.
                        stream.peekBytes(scratch.data, 0, 4, false);
                        BitReader bits = this.bitsScratch;
                        bits.setPosition(14);
                        int frameLength = bits.readBits(13);
                        // The length counts the whole frame, including the six header bytes
                        // already peeked, so a 300-byte frame skips 294 more bytes to land on the
                        // next sync. A length of 6 or less counts as a miss.
                        if (frameLength > 6) {
                            stream.advancePeek(frameLength - 6, false);
                            validBytes += frameLength;
                            continue;
                        }

                        // On a miss, the search restarts one byte further on and the run counters
                        // reset.
                        ++searchOffset;
                        stream.peekPosition = 0;
                        stream.advancePeek(searchOffset, false);
                    } else {
                        ++searchOffset;
                        stream.peekPosition = 0;
                        stream.advancePeek(searchOffset, false);
                    }

                    validFrames = 0;
                    validBytes = 0;
                } while (searchOffset - startOffset < 8192);

                // No qualifying run of frames was found within 8192 bytes after the tags.
                return false;
            }

            // Skips the version and flag bytes; the next four bytes give the tag body size as a
            // synchsafe integer, not counting the 10-byte header.
            scratch.skipBytes(3);
            int id3Length = scratch.readSynchsafeInt();
            startOffset += id3Length + 10;
            input.advancePeekPosition(id3Length);
        }
    }

    @Override
    public final int read(InputSource input, SeekPosition positionHolder) throws ReadFailureException, SourceErrorException, StreamException, ExtractionException, AudioInitException, ParseFailureException {
        this.output.getClass();
        input.getLength();
        ByteArrayHolder buffer = this.buffer;
        // A return of -1 from the input means end of input.
        int bytesRead = input.read(buffer.data, 0, 2048);
        boolean endOfInput = bytesRead == -1;

        // The seek map is published once, before the end-of-input check, so even an empty stream
        // receives one.
        if (!this.outputCreated) {
            this.output.seekMap(new UnseekableMap(-9223372036854775807L));
            this.outputCreated = true;
        }

        if (endOfInput) {
            return -1;
        }

        buffer.setPosition(0);
        buffer.setLimit(bytesRead);
        AdtsStreamReader reader = this.reader;
        if (!this.timestampApplied) {
            // Applied only to the first buffer after construction or seek, so later chunks do not
            // reset the reader's time.
            reader.timeUs = this.seekTimeUs;
            this.timestampApplied = true;
        }

        reader.consume(buffer);
        // 0 asks the caller to call read again.
        return 0;
    }

    @Override
    public final void init(OutputSink output) {
        this.output = output;
        // Track ids come from this allocator; endTracks then signals that no further tracks
        // follow.
        TrackIdAllocator idAllocator = new TrackIdAllocator(0, 1);
        this.reader.createTracks(output, idAllocator);
        output.endTracks();
    }
}
