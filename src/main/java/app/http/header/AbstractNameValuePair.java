/*
 * Empty abstract base joining the name-value pair contract with Cloneable and Serializable.
 */
package app.http.header;

import java.io.Serializable;

public abstract class AbstractNameValuePair implements Cloneable, Serializable, http.NameValuePair {
}
