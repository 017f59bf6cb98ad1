/*
 * Checked exception carrying a message, an optional IOException kept in ioCause rather than passed
 * to super as the cause, and error details set after construction.
 */
package app.fault;

import app.error.ErrorDetails;

import java.io.IOException;

public class ServiceException extends Exception {
    public ErrorDetails errorDetails;

    public IOException ioCause;

    public ServiceException(String msg, IOException cause) {
        super(msg);
        this.ioCause = cause;
    }

    public ServiceException(String msg) {
        super(msg);
    }

}
