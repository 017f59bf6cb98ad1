/*
 * Holds headers in a list created with room for 16; toString prints that list, and clone shares it
 * with the copy.
 */
package app.http.header;

import java.io.Serializable;
import java.util.ArrayList;

public final class HeaderGroup implements Cloneable, Serializable {
    public final ArrayList headers = new ArrayList(16);

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String toString() {
        return this.headers.toString();
    }
}
