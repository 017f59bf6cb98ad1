/*
 * A checked exception with no fields; callers must catch or declare it.
 */
package app.decoding;

public class EndOfBufferException extends Exception {
}
