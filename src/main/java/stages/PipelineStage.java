package stages;

import app.auth.session.RequestExecutionContext;

/**
 * One stage of the request pipeline.
 */
public interface PipelineStage {
    /** Checked exceptions, such as InterruptedException, pass through undeclared. */
    Object execute(Object input, RequestExecutionContext context);
}
