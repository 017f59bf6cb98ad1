package state;

/**
 * Type of CropImageHelper.sharedInstance.
 */
public class SharedInstance {
}
