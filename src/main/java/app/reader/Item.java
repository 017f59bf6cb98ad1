package app.reader;

/**
 * Right-hand value of a Pair2 built by Pair2.of.
 */
public class Item {
}
