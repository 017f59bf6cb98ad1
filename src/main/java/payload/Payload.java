package payload;

/**
 * Partition content that is kept unparsed.
 */
public class Payload {
}
