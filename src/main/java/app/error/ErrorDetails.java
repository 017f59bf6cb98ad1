package app.error;

/**
 * The details of a service's error answer, carried by ServiceException.
 */
public class ErrorDetails {
}
