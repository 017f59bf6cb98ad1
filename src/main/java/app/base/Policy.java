package app.base;

/**
 * Policy a model carries.
 */
public class Policy {
}
