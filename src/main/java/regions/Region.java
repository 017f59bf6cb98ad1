package regions;

/**
 * A region by its id, such as "us-east-1".
 */
public class Region {
    public final String id;

    public Region(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
