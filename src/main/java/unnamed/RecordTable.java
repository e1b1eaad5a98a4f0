package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * The record table of one message: records keyed by small ids (0 to 63) holding bytes. Serialized
 * as records in id order, each a 1-byte id, a 4-byte little-endian length and that many bytes;
 * a reply frame carries this table, not enciphered, after its 6-byte header.
 */
public final class RecordTable
{
    /** One record; data is null while the record is absent. */
    public static final class Record
    {
        public byte[] data;
    }

    private final Record[] records = new Record[64];
    /** Read position and last value of the sequential reader (read, ProtocolMessage.readRecord). */
    public int cursor;
    public int recordLength;

    public RecordTable()
    {
        for (int id = 0; id < records.length; id++)
            records[id] = new Record();
    }

    /** Stores data under id, replacing an earlier record; clear first empties the table. */
    public final void addField(byte[] data, int id, boolean clear)
    {
        if (clear)
            clear();
        records[id].data = data;
    }

    public final Record get(int id)
    {
        return records[id];
    }

    /** Ends the table; toByteArray writes it whole, so nothing is left to do here. */
    public final void finish()
    {
    }

    public final byte[] toByteArray()
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int id = 0; id < records.length; id++)
        {
            byte[] data = records[id].data;
            if (data == null)
                continue;
            out.write(id);
            byte[] length = ProtocolMessage.intToBytes(data.length, 4);
            out.write(length, 0, length.length);
            out.write(data, 0, data.length);
        }
        return out.toByteArray();
    }

    /** Reads the table from a reply frame; false if it is malformed. */
    public final boolean parse(byte[] frame) throws Exception
    {
        clear();
        if (frame.length < 6)
            return false;
        int pos = 6;
        while (pos < frame.length)
        {
            if (frame.length - pos < 5)
                return false;
            int id = frame[pos] & 0xff;
            int length = ProtocolMessage.decodeInt(frame, pos + 1, 4);
            pos += 5;
            if (id >= records.length || length < 0 || length > frame.length - pos)
                return false;
            byte[] data = new byte[length];
            System.arraycopy(frame, pos, data, 0, length);
            records[id].data = data;
            pos += length;
        }
        return true;
    }

    /** Reads an i-byte little-endian value at cursor into recordLength; returns the next position. */
    public final int read(byte[] bytes, int cursor, int i) throws Exception
    {
        recordLength = ProtocolMessage.decodeInt(bytes, cursor, i);
        return cursor + i;
    }

    private void clear()
    {
        for (int id = 0; id < records.length; id++)
            records[id].data = null;
    }
}
