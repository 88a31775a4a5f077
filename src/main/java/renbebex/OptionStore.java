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
    private static final Object[] values = new Object[256];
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
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
        try
        {
            dataoutputstream.writeInt(12);
            for(int i = 0; i < 256; i++)
                writeValue(dataoutputstream, values[i]);

        }
        catch(IOException _ex) { }
        CachedFont.store("options", bytearrayoutputstream.toByteArray());
        BoundedBuffer.close(dataoutputstream);
        BoundedBuffer.close(bytearrayoutputstream);
    }

    private static void load()
    {
        byte abyte0[];
        if((abyte0 = CachedFont.load("options")) != null)
        {
            ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(abyte0);
            DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
            int i = 0;
            try
            {
                i = datainputstream.readInt();
            }
            catch(IOException ioexception) { }
            if(i == 12)
            {
                for(int j = 0; j < 256; j++)
                    try
                    {
                        values[j] = readValue(datainputstream);
                    }
                    catch(EOFException ex) { break; }
                    catch(IOException ioexception1) { break; }

            }
            BoundedBuffer.close(datainputstream);
            BoundedBuffer.close(bytearrayinputstream);
        } else
        {
            firstRun = true;
        }
    }

    private static void writeValue(DataOutputStream dataoutputstream, Object obj) throws IOException
    {
        if(obj instanceof Boolean)
        {
            dataoutputstream.writeChar(1);
            dataoutputstream.writeBoolean(((Boolean)obj).booleanValue());
        } else
        if(obj instanceof Byte)
        {
            dataoutputstream.writeChar(2);
            dataoutputstream.writeByte(((Byte)obj).byteValue());
        } else
        if(obj instanceof Short)
        {
            dataoutputstream.writeChar(3);
            dataoutputstream.writeShort(((Short)obj).shortValue());
        } else
        if(obj instanceof Character)
        {
            dataoutputstream.writeChar(4);
            dataoutputstream.writeChar(((Character)obj).charValue());
        } else
        if(obj instanceof Integer)
        {
            dataoutputstream.writeChar(5);
            dataoutputstream.writeInt(((Integer)obj).intValue());
        } else
        if(obj instanceof Long)
        {
            dataoutputstream.writeChar(6);
            dataoutputstream.writeLong(((Long)obj).longValue());
        } else
        if(obj instanceof String)
        {
            dataoutputstream.writeChar(7);
            dataoutputstream.writeUTF(obj.toString());
        } else
        if(obj instanceof byte[])
        {
            dataoutputstream.writeChar(8);
            byte[] bytes = (byte[])obj;
            dataoutputstream.writeInt(bytes.length);
            dataoutputstream.write(bytes);
        } else
        {
            dataoutputstream.writeChar(0); // an unset option keeps its place; readValue gives null
        }
    }

    private static Object readValue(DataInputStream datainputstream) throws IOException
    {
        switch(datainputstream.readChar())
        {
        case 1:
            return (datainputstream.readBoolean() ? Boolean.TRUE : Boolean.FALSE);

        case 2:
            return new Byte(datainputstream.readByte());

        case 3:
            return new Short(datainputstream.readShort());

        case 4:
            return new Character(datainputstream.readChar());

        case 5:
            return new Integer(datainputstream.readInt());

        case 6:
            return new Long(datainputstream.readLong());

        case 7:
            return datainputstream.readUTF();

        case 8:
            byte[] bytes = new byte[datainputstream.readInt()];
            datainputstream.read(bytes);
            return bytes;

        default:
            return null;
        }
    }

    private static boolean setValue(int i, Object obj)
    {
        boolean flag = true;
        Object obj1 = values[i];
        if(obj != null)
            flag = obj.equals(obj1);
        else
        if(obj1 != null)
            flag = obj1.equals(obj);
        values[i] = obj;
        if(!flag)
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
        return ((Integer)values[i]).intValue();
    }

    public static boolean setInt(int i, int value)
    {
        return setValue(i, new Integer(value));
    }

    public static boolean getBool(int i)
    {
        return ((Boolean)values[i]).booleanValue();
    }

    public static boolean setBool(int i, boolean flag)
    {
        return setValue(i, flag ? Boolean.TRUE : Boolean.FALSE);
    }

    public static byte getByte(int i)
    {
        return ((Byte)values[3]).byteValue();
    }

    public static boolean setByte(int i, byte byte0)
    {
        return setValue(3, new Byte(byte0));
    }

    public static short getShort(int i)
    {
        return ((Short)values[4]).shortValue();
    }

    public static boolean setShort(int i, short byte0)
    {
        return setValue(4, new Short(byte0));
    }

    public static byte[] getBytes(int i) {
        return (byte[]) values[1];
    }

    public static boolean setBytes(int i, byte[] bytes) {
        return setValue(1, bytes);
    }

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
        load();
    }
}
