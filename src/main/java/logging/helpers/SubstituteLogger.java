/*
 * Forwards every logging call and level check to whatever getDelegate returns, so callers may
 * obtain and use it before a real delegate is assigned. Until delegate is set, calls go to
 * NopLogger when delegateDisabled is true. Otherwise they go to one MixedHolder built lazily from
 * this logger's name, the logger itself and the event queue it was given. isDelegateEventAware
 * probes the delegate once by reflection for a public log(DescriptorValues) method and caches both
 * the answer and the Method. Equality and hashing depend only on the name.
 */
package logging.helpers;

import app.logging.MixedHolder;

import app.json.model.DescriptorValues;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.nio.channels.spi.AbstractSelector;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public final class SubstituteLogger implements logging.BaseLogger {
    public final String name;
    /**
     * Volatile, so a delegate assigned on one thread is seen by later calls on other threads.
     * While it is null, getDelegate falls back as described there.
     */
    public volatile logging.BaseLogger delegate;
    /**
     * Cached result of isDelegateEventAware; null means the delegate has not been probed yet.
     */
    public Boolean delegateEventAware;
    /**
     * The delegate's log(DescriptorValues) method, stored only when the probe finds it.
     */
    public Method logMethod;
    /**
     * Created on the first getDelegate call that finds no delegate with delegation enabled, then
     * reused by later calls.
     */
    public MixedHolder eventLogger;
    /**
     * Handed to the MixedHolder; the constructor requires a LinkedBlockingQueue although the field
     * is typed as Queue.
     */
    public final Queue eventQueue;
    /**
     * When true, calls made before a delegate is set go to NopLogger and no MixedHolder is
     * created.
     */
    public final boolean delegateDisabled;

    public SubstituteLogger(final String name, final LinkedBlockingQueue eventQueue, final boolean delegateDisabled) {
        this.name = name;
        this.eventQueue = eventQueue;
        this.delegateDisabled = delegateDisabled;
    }

    @Override
    public final void logDebug(final String s) {
        this.getDelegate().logDebug(s);
    }

    @Override
    public final void logDebugValues(final String s, final Object o, final Object o2) {
        this.getDelegate().logDebugValues(s, o, o2);
    }

    @Override
    public final boolean isTraceEnabled() {
        return this.getDelegate().isTraceEnabled();
    }

    @Override
    public final void logInfoValues(final String s, final Object o, final Object o2) {
        this.getDelegate().logInfoValues(s, o, o2);
    }

    @Override
    public final boolean isWarnEnabled() {
        return this.getDelegate().isWarnEnabled();
    }

    @Override
    public final void logError(final String s) {
        this.getDelegate().logError(s);
    }

    @Override
    public final void logFormat(final String s) {
        this.getDelegate().logFormat(s);
    }

    /**
     * Requires the exact class and an equal name, so two instances named "a" are equal whatever
     * their delegates. hashCode hashes the same name, keeping the two consistent.
     */
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            if (SubstituteLogger.class == o.getClass()) {
                return this.name.equals(((SubstituteLogger)o).name);
            }
        }
        return false;
    }

    @Override
    public final void logThrowable(final String s, final Throwable t) {
        this.getDelegate().logThrowable(s, t);
    }

    @Override
    public final boolean isErrorEnabled() {
        return this.getDelegate().isErrorEnabled();
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final void logObject(final Object o, final String s) {
        this.getDelegate().logObject(o, s);
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public final void logVarargs(final String s, final Object... array) {
        this.getDelegate().logVarargs(s, array);
    }

    @Override
    public final boolean isFatalEnabled() {
        return this.getDelegate().isFatalEnabled();
    }

    @Override
    public final void logArgs(final String s, final Object o, final Object o2) {
        this.getDelegate().logArgs(s, o, o2);
    }

    @Override
    public final void logTrace(final String s) {
        this.getDelegate().logTrace(s);
    }

    @Override
    public final boolean isDebugEnabled() {
        return this.getDelegate().isDebugEnabled();
    }

    @Override
    public final void logFormatArgs(final String s, final Object... array) {
        this.getDelegate().logFormatArgs(s, array);
    }

    @Override
    public final void logSerial(final String s, final Object o, final Serializable serializable) {
        this.getDelegate().logSerial(s, o, serializable);
    }

    @Override
    public final void logWarningThrowable(final String s, final Throwable t) {
        this.getDelegate().logWarningThrowable(s, t);
    }

    @Override
    public final void logErrorThrowable(final String s, final Throwable t) {
        this.getDelegate().logErrorThrowable(s, t);
    }

    @Override
    public final void logWarning(final String s) {
        this.getDelegate().logWarning(s);
    }

    @Override
    public final void logInfo(final String s) {
        this.getDelegate().logInfo(s);
    }

    @Override
    public final void logObjectFirst(final Object o, final String s) {
        this.getDelegate().logObjectFirst(o, s);
    }

    @Override
    public final void logSelector(final AbstractSelector abstractSelector) {
        this.getDelegate().logSelector(abstractSelector);
    }

    @Override
    public final void logObjectThrowable(final Object o, final Throwable t) {
        this.getDelegate().logObjectThrowable(o, t);
    }

    /**
     * Checks in order. A set delegate wins, then the disabled flag, then the lazily made
     * MixedHolder. Returning eventLogger here means MixedHolder is itself a BaseLogger.
     */
    public final logging.BaseLogger getDelegate() {
        if (this.delegate != null) {
            return this.delegate;
        }
        if (this.delegateDisabled) {
            return NopLogger.INSTANCE;
        }
        if (this.eventLogger == null) {
            final Queue eventQueue = this.eventQueue;
            // The holder keeps the name, this logger and the queue, so calls routed through it
            // stay tied to this logger.
            final MixedHolder holder = new MixedHolder(28, false);
            holder.secondary = this;
            holder.primary = this.name;
            holder.tertiary = eventQueue;
            this.eventLogger = holder;
        }
        return this.eventLogger;
    }

    @Override
    public final void logSingle(final Object o) {
        this.getDelegate().logSingle(o);
    }

    @Override
    public final void logFatalThrowable(final String s, final Throwable t) {
        this.getDelegate().logFatalThrowable(s, t);
    }

    /**
     * Reads delegate without a null check, so call it only after delegate is set; a null delegate
     * throws NullPointerException. Once an answer is cached, assigning a different delegate later
     * does not trigger a new probe.
     */
    public final boolean isDelegateEventAware() {
        final Boolean delegateEventAware = this.delegateEventAware;
        if (delegateEventAware != null) {
            return delegateEventAware;
        }
        try {
            // getMethod sees only public methods, inherited ones included. A missing method caches
            // FALSE instead of propagating the exception.
            this.logMethod = this.delegate.getClass().getMethod("log", DescriptorValues.class);
            this.delegateEventAware = Boolean.TRUE;
            return this.delegateEventAware;
        }
        catch (NoSuchMethodException ex) {
            this.delegateEventAware = Boolean.FALSE;
            return this.delegateEventAware;
        }
    }
}
