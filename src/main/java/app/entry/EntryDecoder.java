package app.entry;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Objects;

import metadata.DecodeRequest;
import metadata.DecodeResult;

import util.ByteReader;

public final class EntryDecoder extends android.support.v4.media.a_2 {
    /**
     * Reads two non-null strings, then size and timestamp as longs. Whatever remains up to the
     * limit becomes the thumbnail bytes, which may be empty.
     */
    public static Entry parseEntry(ByteReader reader) {
        String fileName = Objects.requireNonNull(reader.readString());
        String displayName = Objects.requireNonNull(reader.readString());
        long fileSize = reader.readLong();
        long timestamp = reader.readLong();

        // Everything left after the header fields
        byte[] thumbnail =
                Arrays.copyOfRange(
                        reader.data, reader.position, reader.limit);

        return new Entry(fileName, displayName, fileSize, timestamp, thumbnail);
    }

    @Override
    public final DecodeResult l(DecodeRequest request, ByteBuffer inputData) {
        // Only bytes before the buffer's limit are read. array() throws for a buffer without an
        // accessible backing array.
        byte[] data = inputData.array();
        int limit = inputData.limit();

        ByteReader reader = new ByteReader(data, limit);
        return new DecodeResult(parseEntry(reader));
    }
}
