package flows;

/**
 * A flow a BaseComponent can be built on.
 */
public interface Flow {
}
