package app.errors;

/**
 * An error that was already reported where it happened.
 */
public class ReportedException extends RuntimeException {
}
