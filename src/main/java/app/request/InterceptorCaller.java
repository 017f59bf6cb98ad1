package app.request;

import java.util.function.Consumer;

public final class InterceptorCaller implements Consumer {

	public final int index;
    public final ExecutionAttributes attributes;

    public InterceptorCaller(app.builder.Modifier executionAttributes, ExecutionAttributes attributes, int index) {
		this.index = index;
		this.attributes = attributes;
	}

	/**
	 * Calls an interceptor hook with the stored attributes.
	 *
	 * @param interceptor
	 *            The {@link ExecutionInterceptor} to call.
	 */
	@Override
	public final void accept(Object interceptor) {
		// Index 0 calls afterExecution and every other index calls beforeExecution. The argument
		// must be an ExecutionInterceptor, or a ClassCastException is thrown.
		switch(this.index){        
        
        case 0:
			((ExecutionInterceptor) interceptor).afterExecution(this.attributes);
        	break;
		default:
			((ExecutionInterceptor) interceptor).beforeExecution(this.attributes);
		break;
        }
	}
}
