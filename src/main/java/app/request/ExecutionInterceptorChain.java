package app.request;

import app.util.AppUtils;
import app.util.ExecutionTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

public final class ExecutionInterceptorChain {

    public static final logging.ClassLogger LOGGER = new logging.ClassLogger(naming.ClassNames.forClass(ExecutionInterceptorChain.class), 4);
    public final ArrayList interceptors;

    public ExecutionInterceptorChain(List interceptors) {
    	AppUtils.checkNotNullNamed(interceptors, "interceptors");
    	// This copy means that changes to the caller's list after construction do not change the
    	// chain.
    	this.interceptors = new ArrayList<>(interceptors);
        callbacks.IndexedCallback message = new callbacks.IndexedCallback(interceptors, 27);
        LOGGER.debug(message);
    }

    /**
     * Logs when an interceptor returned a value different from its input, then verifies that the result is not null
     * and is of the input's type.
     *
     * @param input         The provided input.
     * @param result        The interceptor's returned result.
     * @param interceptor   A reference to the interceptor that returned the result.
     * @param methodName    The name of the interceptor method being invoked.
     */
    public static void checkInterceptorResult(Object input, Object result, ExecutionInterceptor interceptor, String methodName) {
        // Logging happens only when the interceptor changed the value by equals; the null and type
        // checks run either way.
        if (!Objects.equals(input, result)) {

            ExecutionTask task = new ExecutionTask(12, interceptor, methodName);
            LOGGER.debug(task);
            LOGGER.trace(new ExecutionTask(13, input, result));
        }

        // This must stay before the cast check, whose message arguments call result.getClass() and
        // would throw on null. Input must be non-null as well, since input.getClass() is called.
        AppUtils.checkState(result != null, "Request interceptor '%s' returned null from its %s interceptor.", interceptor, methodName);
        AppUtils.castTo(input.getClass(), result, "Request interceptor '%s' returned '%s' from its %s method, but '%s' was expected.",
                         interceptor, result.getClass(), methodName, input.getClass());
    }

    public final void forEachReversed(Consumer method) {
        // Runs from last to first; an empty chain calls nothing.
        for (int i = this.interceptors.size() - 1; i >= 0; --i) {
            method.accept((ExecutionInterceptor) this.interceptors.get(i));
        }
    }
}
