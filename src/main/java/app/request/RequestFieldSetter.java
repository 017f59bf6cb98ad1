package app.request;

import java.util.function.Consumer;

public final class RequestFieldSetter implements Consumer {

    public final base.ServiceResponse value;
    public final int index;

    public RequestFieldSetter(base.ServiceResponse value, int index) {
		this.index = index;
		this.value = value;
	}

	/**
	 * Sets the interceptorContext field of the given builder.
	 *
	 * @param requestSettable
	 *            The {@link SdkRequestBuilder} to update.
	 */
	@Override
	public final void accept(Object requestSettable) {
		// Both branches assign the same field, so any index sets interceptorContext. An argument
		// that is not an SdkRequestBuilder throws ClassCastException.
		switch(this.index){        
        
        case 0:
			((SdkRequestBuilder)requestSettable).interceptorContext = this.value;
        	break;
		default:
			((SdkRequestBuilder)requestSettable).interceptorContext = this.value;
		break;
        }
		
	}
}
