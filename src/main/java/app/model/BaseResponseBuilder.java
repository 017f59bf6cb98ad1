package app.model;

/**
 * Base of response builders: build() builds the response.
 */
public abstract class BaseResponseBuilder {
    protected BaseResponseBuilder(int unused) {
    }

    protected BaseResponseBuilder(BaseResponse base) {
    }

    public abstract base.Response buildResponse();

    public abstract base.Response buildResult();

    public Object build() {
        return buildResponse();
    }
}
