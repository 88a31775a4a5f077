/*
 * Stores up to 256 option values in a static array of boxed primitives, Strings and byte arrays.
 * The static initializer first fills the defaults, then load overwrites slots from the stored
 * "options" record. save writes the version int 12, then every slot as a char type tag followed by
 * its payload. readValue decodes exactly what writeValue encodes. firstRun is set when no record
 * exists. Each setter reports whether the slot's value changed.
 */
package renbebex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import unnamed.BoundedBuffer;
import unnamed.CachedFont;
import unnamed.SettingsForm;

public final class OptionStore
{
    private static final String defaultText = new String();
    /**
     * Indexed by option number; a null slot is written as tag 0 and read back as null.
     */
    private static final Object[] values = new Object[256];
    /**
     * Becomes true only when load finds no stored record.
     */
    private static boolean firstRun = false;

    public static void launch()
    {
        (new SettingsForm()).show();
    }

    public static boolean isFirstRun()
    {
        return firstRun;
    }

    public static void save()
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try
        {
            // Format version. load skips the data when it differs, keeping the defaults.
            out.writeInt(12);
            for(int i = 0; i < 256; i++)
                writeValue(out, values[i]);

        }
        catch(IOException _ex) { }
        CachedFont.store("options", bytes.toByteArray());
        BoundedBuffer.close(out);
        BoundedBuffer.close(bytes);
    }

    private static void load()
    {
        byte data[];
        if((data = CachedFont.load("options")) != null)
        {
            ByteArrayInputStream bytes = new ByteArrayInputStream(data);
            DataInputStream in = new DataInputStream(bytes);
            // Starts at 0, so a failed readInt fails the version check and no slot is read.
            int version = 0;
            try
            {
                version = in.readInt();
            }
            catch(IOException ioexception) { }
            if(version == 12)
            {
                // Slots are read in order. On EOF or any read error the loop stops, so later slots
                // keep their defaults; for example, data holding 20 slots leaves slots 20 to 255
                // untouched.
                for(int j = 0; j < 256; j++)
                    try
                    {
                        values[j] = readValue(in);
                    }
                    catch(EOFException ex) { break; }
                    catch(IOException ioexception1) { break; }

            }
            BoundedBuffer.close(in);
            BoundedBuffer.close(bytes);
        } else
        {
            // The stored-record check is the only way firstRun becomes true.
            firstRun = true;
        }
    }

    /**
     * Each tag from 1 to 8 must match the case with the same number in readValue, or stored data
     * decodes as the wrong type.
     */
    private static void writeValue(DataOutputStream out, Object value) throws IOException
    {
        if(value instanceof Boolean)
        {
            out.writeChar(1);
            out.writeBoolean(((Boolean)value).booleanValue());
        } else
        if(value instanceof Byte)
        {
            out.writeChar(2);
            out.writeByte(((Byte)value).byteValue());
        } else
        if(value instanceof Short)
        {
            out.writeChar(3);
            out.writeShort(((Short)value).shortValue());
        } else
        if(value instanceof Character)
        {
            out.writeChar(4);
            out.writeChar(((Character)value).charValue());
        } else
        if(value instanceof Integer)
        {
            out.writeChar(5);
            out.writeInt(((Integer)value).intValue());
        } else
        if(value instanceof Long)
        {
            out.writeChar(6);
            out.writeLong(((Long)value).longValue());
        } else
        if(value instanceof String)
        {
            out.writeChar(7);
            out.writeUTF(value.toString());
        } else
        if(value instanceof byte[])
        {
            out.writeChar(8);
            byte[] bytes = (byte[])value;
            // The length prefix lets readValue size the array; a 3-byte array is written as tag 8,
            // int 3, then 3 bytes.
            out.writeInt(bytes.length);
            out.write(bytes);
        } else
        {
            out.writeChar(0); // an unset option keeps its place; readValue gives null
        }
    }

    private static Object readValue(DataInputStream in) throws IOException
    {
        // An unknown tag returns null without reading a payload.
        switch(in.readChar())
        {
        case 1:
            return (in.readBoolean() ? Boolean.TRUE : Boolean.FALSE);

        case 2:
            return new Byte(in.readByte());

        case 3:
            return new Short(in.readShort());

        case 4:
            return new Character(in.readChar());

        case 5:
            return new Integer(in.readInt());

        case 6:
            return new Long(in.readLong());

        case 7:
            return in.readUTF();

        case 8:
            byte[] bytes = new byte[in.readInt()];
            in.read(bytes);
            return bytes;

        default:
            return null;
        }
    }

    /**
     * Compares with equals in whichever direction avoids a null receiver, so null replacing null
     * counts as unchanged. Byte arrays compare by identity, so a new array with the same contents
     * counts as changed. For example, setInt(7, 5) on a slot already holding Integer 5 returns
     * false.
     */
    private static boolean setValue(int i, Object value)
    {
        boolean unchanged = true;
        Object old = values[i];
        if(value != null)
            unchanged = value.equals(old);
        else
        if(old != null)
            unchanged = old.equals(value);
        values[i] = value;
        if(!unchanged)
            return true;
        else
            return false;
    }

    public static String getText(int i)
    {
        return (String)values[0];
    }

    public static boolean setText(int i, String s)
    {
        return setValue(0, s);
    }

    public static int getInt(int i)
    {
        // The slot must hold an Integer; null throws NullPointerException and any other type
        // throws ClassCastException.
        return ((Integer)values[i]).intValue();
    }

    public static boolean setInt(int i, int value)
    {
        return setValue(i, new Integer(value));
    }

    public static boolean getBool(int i)
    {
        // Same precondition as getInt, but for a Boolean.
        return ((Boolean)values[i]).booleanValue();
    }

    public static boolean setBool(int i, boolean value)
    {
        // Stores the shared Boolean constants instead of new instances.
        return setValue(i, value ? Boolean.TRUE : Boolean.FALSE);
    }

    public static byte getByte(int i)
    {
        return ((Byte)values[3]).byteValue();
    }

    public static boolean setByte(int i, byte value)
    {
        return setValue(3, new Byte(value));
    }

    public static short getShort(int i)
    {
        return ((Short)values[4]).shortValue();
    }

    public static boolean setShort(int i, short value)
    {
        return setValue(4, new Short(value));
    }

    public static byte[] getBytes(int i) {
        return (byte[]) values[1];
    }

    public static boolean setBytes(int i, byte[] bytes) {
        return setValue(1, bytes);
    }

    /**
     * Defaults are assigned before load, so stored values replace them and any slot missing from
     * the stored data keeps its default.
     */
    static 
    {
        setText(0, defaultText);
        setBytes(1, new byte[0]);
        setBool(2, true);
        setBool(9, true);
        setByte(3, (byte)75);
        setShort(4, (short)512);
        setBool(5, true);
        setBool(6, false);
        setInt(7, 5);
        setBool(10, true);
        setInt(8, -1);
        setInt(11, 1);
        setBool(12, false);
        setInt(13, 25);
        setInt(14, 25);
        setInt(15, 15);
        setInt(16, 75);
        setInt(17, 25);
        setInt(18, 15);
        setInt(19, 6);
        setInt(20, 25);
        setBool(21, false);
        setBool(22, false);
        setBool(25, false);
        setBool(27, false);
        setBool(28, false);
        setBool(26, false);
        setBool(29, true);
        // Runs last so the defaults above are already in place.
        load();
    }
}
