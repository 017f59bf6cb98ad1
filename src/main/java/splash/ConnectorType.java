package splash;

/**
 * Type of the CommonUtils factory methods createConnector and createResponder.
 */
public class ConnectorType {
}
