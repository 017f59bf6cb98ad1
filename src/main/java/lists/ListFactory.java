package lists;

/**
 * Makes new lists.
 */
public interface ListFactory {
    Object newList();
}
