package base;

/**
 * A service response carried by an ExecutionRequest.
 */
public class ServiceResponse {
}
