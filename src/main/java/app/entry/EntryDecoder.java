/*
 * Turns a metadata sample into one EventMessage. decode wraps the buffer's bytes, and parseEntry
 * reads two null-terminated strings and two 8-byte longs, then keeps every remaining byte as the
 * payload.
 */
package app.entry;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Objects;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;
import com.google.android.exoplayer2.metadata.SimpleMetadataDecoder;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.util.ParsableByteArray;

public final class EntryDecoder extends SimpleMetadataDecoder {
    public static EventMessage parseEntry(ParsableByteArray reader) {
        // Each string ends at the next zero byte. requireNonNull throws if the reader yields no
        // string because no bytes are left.
        String fileName = Objects.requireNonNull(reader.readNullTerminatedString());
        String displayName = Objects.requireNonNull(reader.readNullTerminatedString());
        long fileSize = reader.readLong();
        long timestamp = reader.readLong();

        // Everything left after the header fields
        byte[] thumbnail =
                Arrays.copyOfRange(
                        reader.getData(), reader.getPosition(), reader.limit());

        return new EventMessage(fileName, displayName, fileSize, timestamp, thumbnail);
    }

    @Override
    public final Metadata decode(MetadataInputBuffer request, ByteBuffer inputData) {
        // Reading starts at index 0 of the backing array and stops at limit, whatever the buffer's
        // position. array() needs a heap buffer with an accessible array.
        byte[] data = inputData.array();
        int limit = inputData.limit();

        ParsableByteArray reader = new ParsableByteArray(data, limit);
        return new Metadata(parseEntry(reader));
    }
}
