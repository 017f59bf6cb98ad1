package com.example.ffimagepicker.models;

/** Stand-in (image picker library, not served): how an image came to be selected. */
public enum SelectionSource {
    UNDEFINED,
    PRETAG,
    MULTIPLE,
    LOCAL
}
