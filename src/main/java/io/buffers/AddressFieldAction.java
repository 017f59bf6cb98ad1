/*
 * Reads the address field of java.nio.Buffer from the given buffer through Unsafe. run returns the
 * Field when the stored address is nonzero and null when it is zero; a missing field or refused
 * access returns the caught exception.
 */
package io.buffers;

import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.PrivilegedAction;

import sun.misc.Unsafe;

public final class AddressFieldAction
        implements PrivilegedAction
{
    public final Unsafe unsafe;
    public final ByteBuffer buffer;

    public AddressFieldAction(Unsafe unsafe, ByteBuffer buffer)
    {
        this.unsafe = unsafe;
        this.buffer = buffer;
    }

    @Override
    public Object run()
    {
        try
        {
            Field addressField = Buffer.class.getDeclaredField("address");
            long offset = unsafe.objectFieldOffset(addressField);
            long address = unsafe.getLong(buffer, offset);
            return address == 0 ? null : addressField;
        }
        catch (NoSuchFieldException | SecurityException e)
        {
            return e;
        }
    }
}
