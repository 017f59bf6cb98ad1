/*
 * Pairs an Android Context with an int kind, both fixed at construction.
 */
package app.datastore;

import android.content.Context;

public final class FileProducer {
    public final Context context;
    public final int kind;

    public FileProducer(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}
