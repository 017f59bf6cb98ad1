package colorpicker;

/**
 * Stand-in for a colour-picker library: the listener under the name CardBack uses.
 */
public interface OnColorSelectedListener extends ColorPickerListener {
}
