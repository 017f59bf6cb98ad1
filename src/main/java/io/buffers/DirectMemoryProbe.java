/*
 * Reads two internals of java.nio.Bits inside a privileged action. The direct-memory limit is
 * stored into maxMemoryHolder as a side effect, and the unaligned-access flag becomes run's return
 * value. On Java 9 and later, both are read from static fields through Unsafe, with field names
 * chosen by version. If the unaligned field is missing or not boolean, or on older versions, run
 * invokes the static unaligned() method reflectively instead. The listed reflection failures come
 * back as the returned exception object rather than being thrown.
 */
package io.buffers;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.PrivilegedAction;
import java.util.concurrent.atomic.AtomicLong;

public final class DirectMemoryProbe
        implements PrivilegedAction<Object>
{
    public final AtomicLong maxMemoryHolder;

    public DirectMemoryProbe(AtomicLong maxMemoryHolder)
    {
        this.maxMemoryHolder = maxMemoryHolder;
    }

    @Override
    public Object run()
    {
        try
        {
            // Passing false loads Bits without running its static initializer.
            Class<?> klass = Class.forName("java.nio.Bits", false, PlatformInternals.getClassLoader());
            if (PlatformInternals.javaVersion >= 9)
            {
                // Field names differ by version: javaVersion 10 picks maxMemory, while 11 and
                // later pick MAX_MEMORY.
                String fieldName = PlatformInternals.javaVersion >= 11 ? "MAX_MEMORY" : "maxMemory";
                try
                {
                    Field maxMemoryField = klass.getDeclaredField(fieldName);
                    // The type check keeps getLong from reading a field of another type.
                    if (maxMemoryField.getType() == long.class)
                    {
                        long offset = PlatformInternals.UNSAFE
                                .staticFieldOffset(maxMemoryField);
                        Object object = PlatformInternals.UNSAFE
                                .staticFieldBase(maxMemoryField);
                        // lazySet is an ordered store. If any step fails, the holder keeps its
                        // earlier value.
                        maxMemoryHolder.lazySet(
                                PlatformInternals.UNSAFE.getLong(object, offset));
                    }
                }
                catch (Throwable ignored)
                {
                }

                // The limit lookup above swallows any Throwable, so this lookup runs even when
                // that one fails.
                String fieldName2 = PlatformInternals.javaVersion >= 11 ? "UNALIGNED" : "unaligned";
                try
                {
                    Field unalignedField = klass.getDeclaredField(fieldName2);
                    if (unalignedField.getType() == boolean.class)
                    {
                        long offset = PlatformInternals.UNSAFE
                                .staticFieldOffset(unalignedField);
                        Object object = PlatformInternals.UNSAFE
                                .staticFieldBase(unalignedField);
                        // The boolean is boxed, so a successful read returns a Boolean.
                        return PlatformInternals.UNSAFE.getBoolean(
                                object, offset);
                    }
                }
                catch (NoSuchFieldException ignored)
                {
                }
            }

            // Reached on versions before 9, or when the unaligned field is absent or not boolean.
            Method m = klass.getDeclaredMethod("unaligned");
            // trySetAccessible reports failure as a returned Throwable, which is passed straight
            // back as run's result.
            Throwable cause = InternalChecks.trySetAccessible(m, true);
            if (cause != null)
            {
                return cause;
            }
            // unaligned is static, so no target object is needed.
            return m.invoke(null);
        }
        catch (NoSuchMethodException | SecurityException | IllegalAccessException
               | ClassNotFoundException | InvocationTargetException e)
        {
            return e;
        }
    }
}
