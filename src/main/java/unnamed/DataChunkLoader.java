/*
 * Loads one data chunk into a BundledChunkExtractor and supports resuming after a cancel or
 * failure. Each load call opens the data source at the offset already reached and keeps feeding
 * the extractor until it reports an end or the volatile cancel flag is set. The call then records
 * how many bytes were consumed and closes the source.
 */
package unnamed;

import java.io.IOException;

public final class DataChunkLoader extends BaseLoadable {
    public final BundledChunkExtractor extractor;
    public volatile boolean canceled;
    public long bytesLoaded;

    public DataChunkLoader(
            DataSourceFactory dataSource,
            DataSpec dataSpec,
            Format format,
            int formatString,
            Object formatExtras,
            BundledChunkExtractor chunkExtractor) {
        super(dataSource, dataSpec, 2, format, formatString, formatExtras, -9223372036854775807L,
                -9223372036854775807L);
        extractor = chunkExtractor;
    }

    @Override
    public final void cancelLoad() {
        canceled = true;
    }

    public MethodCall output;

    @Override
    public final void load() throws IOException {
        // The extractor is initialised only when nothing has been loaded yet, so a resumed load
        // does not call init again.
        if (bytesLoaded == 0L) {
            extractor.init(output, -9223372036854775807L, -9223372036854775807L);
        }
        try {
            // subrange(bytesLoaded) makes the request start where the previous attempt stopped.
            DataSpec subDataSpec = dataSpec.subrange(bytesLoaded);
            StreamInput input = new StreamInput(dataSource,
                    subDataSpec.position, dataSource.open(subDataSpec));
            try {
                while (!canceled) {
                    int result = extractor.extractor.read(input, BundledChunkExtractor.POSITION_HOLDER);
                    // A read result of 1 fails the state check; 0 means keep reading, and any
                    // other value ends the loop.
                    Assertions.checkState(result != 1);
                    if (result != 0) {
                        break;
                    }
                }
            } finally {
                // This runs in a finally block, so progress is recorded even when reading throws
                // or is cancelled, and the next load resumes from that offset.
                bytesLoaded = input.position - dataSpec.position;
                extractor.release();
            }
        } finally {
            // The source is closed quietly even if opening or reading failed.
            DataSourceUtil.closeQuietly(dataSource);
        }
    }
}
