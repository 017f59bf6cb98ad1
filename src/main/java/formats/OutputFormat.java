package formats;

/**
 * The format a key is written in.
 */
public class OutputFormat {
}
