package flows;

/**
 * Source made by a FlowOperator.
 */
public interface Source {
}
