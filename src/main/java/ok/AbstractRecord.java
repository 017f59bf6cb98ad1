package ok;

import base.b_2;
import base.d_2;

/**
 * Only forwards the parent to d_2 and declares no state or behaviour of its own.
 */
public abstract class AbstractRecord extends d_2 {

    public AbstractRecord(b_2 parent) {
        super(parent);
    }

}
