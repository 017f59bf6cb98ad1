/*
 * Builds one shared schema object when the class loads, from the STRING key constant, the MESSAGE
 * value constant and PreferenceValue's default instance as the value prototype.
 */
package preferences;

import androidx.datastore.preferences.protobuf.g0_2;
import androidx.datastore.preferences.protobuf.l1_2;
import androidx.datastore.preferences.protobuf.n1;
import androidx.datastore.preferences.protobuf.p1_2;

public abstract class PreferenceSchemas {
    // Map entry with string keys and preference value messages.
    public static final g0_2 schema;

    static {
        l1_2 keyType = p1_2.STRING;
        n1 valueType = p1_2.MESSAGE;
        PreferenceValue defaultValue = PreferenceValue.getDefaultInstance();
        schema = new g0_2(keyType, valueType, defaultValue);
    }
}
