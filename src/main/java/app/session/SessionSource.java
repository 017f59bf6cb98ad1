package app.session;

import stages.PipelineStage;

/**
 * The next stage of a session's pipeline.
 */
public interface SessionSource extends PipelineStage {
}
