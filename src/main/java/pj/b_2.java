package pj;

/**
 * Value wrapped into an Optional by PropertyExtractor.
 */
public class b_2 {
}
