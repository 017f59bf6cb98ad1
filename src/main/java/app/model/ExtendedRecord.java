package app.model;

/**
 * Model record that a DelegatingMapper of kind 7 hands to its delegate.
 */
public class ExtendedRecord {
}
