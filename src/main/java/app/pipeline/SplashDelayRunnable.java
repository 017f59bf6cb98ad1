package app.pipeline;

import app.auth.session.RequestExecutionContext;
import app.auth.session.SessionContext;
import app.session.SessionSource;
import stages.PipelineStage;

/**
 * Pipeline stage of a session that passes the request on to the next stage.
 */
public final class SplashDelayRunnable implements PipelineStage {
    public final SessionContext sessionContext;
    public final SessionSource source;

    public SplashDelayRunnable(SessionContext sessionContext, SessionSource source) {
        this.sessionContext = sessionContext;
        this.source = source;
    }

    @Override
    public final Object execute(Object input, RequestExecutionContext context) {
        return source.execute(input, context);
    }
}
