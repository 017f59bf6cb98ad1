package colorpicker;

/**
 * Stand-in for a colour-picker library (none is served): what the dialog reports.
 */
public interface ColorPickerListener {
    void onOk(ColorPickerDialog dialog, int color);

    void onCancel(ColorPickerDialog dialog);
}
