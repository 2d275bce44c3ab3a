/*
 * Holds a FieldSet and writes single field values in protobuf wire format. writeField picks the
 * encoding from the FieldType's ordinal: groups are framed by start and end tags, messages and
 * byte arrays can be length-prefixed, and two signed types use zigzag encoding. makeImmutable
 * freezes nested ProtoMessage2 values through their schemas, then swaps the FieldSet's overflow
 * maps for unmodifiable ones and sets both immutable flags. equals and hashCode delegate to the
 * FieldSet. Both clone and makeImmutable call ServiceFactory.throwClassCast and return when the
 * unfrozen set holds any entry.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public final class MapWrapper
{
    public final FieldSet fields;
    public boolean frozen;
    public static final int DEFAULT_TAG;
    static
    {
        DEFAULT_TAG = 0;
        // builds and freezes an empty instance once; the result is not kept
        new MapWrapper(0);
    }

    public MapWrapper()
    {
        fields = FieldSet.newInstance();
    }

    /**
     * The int argument is never read; this constructor differs from the no-argument one only in
     * freezing at once, and the second makeImmutable call returns straight away whenever the first
     * reached the end and set frozen.
     */
    public MapWrapper(int marker)
    {
        fields = FieldSet.newInstance();
        this.makeImmutable();
        this.makeImmutable();
    }

    public static void writeField(CodedWriter writer, FieldType tag, int fieldNumber, Object value)
    {
        // A group writes its own start tag (wire type 3) and end tag (wire type 4) around the
        // message body, so it skips the shared tag write below.
        if(tag == FieldType.GROUP)
        {
            MessageBase msgVal = (MessageBase)value;
            writer.writeTag(fieldNumber, 3);
            msgVal.writeTo(writer);
            writer.writeTag(fieldNumber, 4);
            return;
        }
        // Every other type writes one tag with its wireType and then the value chosen by ordinal;
        // an ordinal outside 0 to 17 writes only the tag.
        writer.writeTag(fieldNumber, tag.wireType);
        switch(tag.ordinal())
        {
            default:
                return;
            case 0:
                // Doubles and floats are written as their raw IEEE bits, so NaN payloads are kept.
                writer.writeFixed64(Double.doubleToRawLongBits(((Double)value).doubleValue()));
                return;
            case 1:
                writer.writeFixed32(Float.floatToRawIntBits(((Float)value).floatValue()));
                return;
            case 2:
                writer.writeUInt64(((Long)value).longValue());
                return;
            case 3:
                writer.writeUInt64(((Long)value).longValue());
                return;
            case 4:
                writer.writeInt32(((Integer)value).intValue());
                return;
            case 5:
                writer.writeFixed64(((Long)value).longValue());
                return;
            case 6:
                writer.writeFixed32(((Integer)value).intValue());
                return;
            case 7:
                // A boolean takes one byte: 1 for true, 0 for false.
                writer.writeRawByte(((Boolean)value).booleanValue() ? (byte)1 : 0);
                return;
            case 8:
                // Ordinal 8 takes either ready-made bytes or a String.
                if(value instanceof ByteStringWrapper)
                {
                    writer.writeBytes((ByteStringWrapper)value);
                    return;
                }
                writer.writeString((String)value);
                return;
            case 9:
                {
                    MessageBase msgVal = (MessageBase)value;
                    msgVal.writeTo(writer);
                    return;
                }
            case 10:
                {
                    MessageBase msgVal = (MessageBase)value;
                    // The body's size is computed first and written as a varint so a reader knows
                    // where the message ends.
                    int size = ((ProtoMessage2)msgVal).computeSerializedSize(null);
                    writer.writeUInt32(size);
                    msgVal.writeTo(writer);
                    return;
                }
            case 11:
                if(value instanceof ByteStringWrapper)
                {
                    writer.writeBytes((ByteStringWrapper)value);
                    return;
                }
                // A raw byte array is prefixed with its length; three bytes write 3 and then the
                // three bytes.
                byte[] bytes = (byte[])value;
                int len = bytes.length;
                writer.writeUInt32(len);
                writer.writeRaw(bytes, 0, len);
                return;
            case 12:
                writer.writeUInt32(((Integer)value).intValue());
                return;
            case 13:
                writer.writeInt32(((Integer)value).intValue());
                return;
            case 14:
                writer.writeFixed32(((Integer)value).intValue());
                return;
            case 15:
                writer.writeFixed64(((Long)value).longValue());
                return;
            case 16:
                {
                    int v = ((Integer)value).intValue();
                    // Zigzag maps signed values to unsigned ones so small magnitudes stay short:
                    // -1 gives (-2) ^ (-1) = 1, and 1 gives 2 ^ 0 = 2.
                    v = v << 1 ^ v >> 31;
                    writer.writeUInt32(v);
                    return;
                }
            case 17:
                {
                    long l = ((Long)value).longValue();
                    // The same zigzag on 64 bits, using an arithmetic shift by 63 to spread the
                    // sign bit.
                    l = (l << 1) ^ (l >> 63);
                    writer.writeUInt64(l);
                    return;
                }
        }
    }

    public boolean equals(Object other)
    {
        if(other != this)
        {
            if(!(other instanceof MapWrapper))
            {
                return false;
            }
            else
            {
                MapWrapper other_ = (MapWrapper)other;
                return this.fields.equals(other_.fields);
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.fields.hashCode();
    }

    public void makeImmutable()
    {
        // Freezing runs once; later calls return at once.
        if(frozen)
        {
            return;
        }
        FieldSet fields_ = this.fields;
        int count = fields_.entries.size();
        for(int i = 0; i < count; ++i)
        {
            Map.Entry entry = fields_.getEntryAt(i);
            // Each nested message is frozen through its schema before it is marked immutable.
            if(entry.getValue() instanceof ProtoMessage2)
            {
                ProtoMessage2 message = (ProtoMessage2)entry.getValue();
                message.getClass();
                SchemaRegistry registry = SchemaRegistry.INSTANCE;
                registry.getClass();
                Schema schema = registry.schemaFor(message.getClass());
                schema.makeImmutable(message);
                message.markImmutable();
            }
        }

        if(!fields_.immutable)
        {
            Iterator it;
            // An entry in either the array part or the overflow part leads to throwClassCast and a
            // return before the maps change, so frozen stays false.
            if(fields_.entries.size() > 0)
            {
                fields_.getEntryAt(0).getKey().getClass();
                ServiceFactory.throwClassCast();
                return;
            }
            else
            {
                it = fields_.getOverflowEntries().iterator();
                if(it.hasNext())
                {
                    ((Map.Entry)it.next()).getKey().getClass();
                    ServiceFactory.throwClassCast();
                    return;
                }
            }

            if(!fields_.immutable)
            {
                Map map = fields_.overflowMap;
                Map emptyMap = Collections.EMPTY_MAP;
                // An empty overflow map is swapped for the shared Collections.EMPTY_MAP instead of
                // being wrapped.
                if(map.isEmpty())
                {
                    map = emptyMap;
                }
                else
                {
                    map = Collections.unmodifiableMap(fields_.overflowMap);
                }
                fields_.overflowMap = map;
                map = fields_.descendingOverflowMap;
                if(map.isEmpty())
                {
                    map = emptyMap;
                }
                else
                {
                    map = Collections.unmodifiableMap(fields_.descendingOverflowMap);
                }
                fields_.descendingOverflowMap = map;
                fields_.immutable = true;
            }
        }

        frozen = true;
    }

    @Override
    public Object clone()
    {
        MapWrapper mapWrapper = new MapWrapper();
        // A new wrapper is returned only when the field set is empty; an entry in either part
        // leads to throwClassCast and null.
        if(this.fields.entries.size() > 0)
        {
            this.fields.getEntryAt(0).getKey().getClass();
            ServiceFactory.throwClassCast();
            return null;
        }
        Iterator it = this.fields.getOverflowEntries().iterator();
        if(it.hasNext())
        {
            ((Map.Entry)it.next()).getKey().getClass();
            ServiceFactory.throwClassCast();
            return null;
        }
        return mapWrapper;
    }
}
