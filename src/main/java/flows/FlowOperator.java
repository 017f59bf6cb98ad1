package flows;

/**
 * Makes a Source for a request.
 */
public interface FlowOperator {
    Source create(Request request);
}
