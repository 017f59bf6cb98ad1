package app.auth.session;

import app.session.SessionSource;
import stages.PipelineStage;

/**
 * Pipeline stage that passes the request on to the next stage; kind tells where it sits.
 */
public final class SessionStrategy implements PipelineStage {
    public final SessionSource source;
    public final int kind;

    public SessionStrategy(SessionSource source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    public final Object execute(Object input, RequestExecutionContext context) {
        return source.execute(input, context);
    }
}
