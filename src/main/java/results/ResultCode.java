/*
 * Holds one int code, fixed at construction.
 */
package results;

public final class ResultCode {
    public final int code;

    public ResultCode(int code) {
        this.code = code;
    }
}
