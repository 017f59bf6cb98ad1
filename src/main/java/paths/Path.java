package paths;

/**
 * The path of a changed node.
 */
public class Path {
}
