package keydata;

/**
 * Key material that goes with encoded key bytes.
 */
public class KeyMaterial {
}
