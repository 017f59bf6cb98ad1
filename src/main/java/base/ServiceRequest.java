package base;

/**
 * A service request carried by an ExecutionRequest.
 */
public class ServiceRequest {
}
