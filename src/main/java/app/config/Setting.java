/*
 * Empty interface; types implement it only to be grouped under this type.
 */
package app.config;

public interface Setting {
}
