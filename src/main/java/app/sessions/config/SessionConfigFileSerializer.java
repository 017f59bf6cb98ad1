/*
 * Converts SessionConfigs to UTF-8 text written to a file stream, and back again, using the
 * serializer from SessionConfigs.Companion with the shared wd.b_2 instance. a() supplies the
 * default value, a config whose five fields are all null.
 */
package app.sessions.config;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.Unit;
import kotlin.text.Charsets;

import z0.x0_2;

public final class SessionConfigFileSerializer
    implements x0_2 {
    public static final SessionConfigs DEFAULT_CONFIG = new SessionConfigs(null, null, null, null, null);
    public static final SessionConfigFileSerializer INSTANCE = new SessionConfigFileSerializer();

    @Override
    public final Object a() {
        return DEFAULT_CONFIG;
    }

    @Override
    public final Unit b(Object configs, ce.h output) throws IOException {
        SessionConfigs config = (SessionConfigs) configs;
        wd.b_2 json = wd.b_2.d;
        rd.a_2 serializer = SessionConfigs.Companion.serializer();
        String encodeToString = json.b(serializer, config);
        // UTF-8 is used both here and in c, so the written text reads back unchanged.
        byte[] bytes = encodeToString.getBytes(Charsets.UTF_8);

        ((FileOutputStream) output.b).write(bytes);

        return Unit.INSTANCE;
    }

    @Override
    public final Object c(FileInputStream input) throws z0.b_2 {

        try {
            wd.b_2 json = wd.b_2.d;
            byte[] bytes = le.d_2.j(input);
            String string = new String(bytes, Charsets.UTF_8);

            return (SessionConfigs) json.a(SessionConfigs.Companion.serializer(), string);
        } catch (Exception exception) {
            // Any failure while reading or parsing, including malformed text, is rethrown as
            // z0.b_2 with the cause attached.
            throw new z0.b_2("Cannot parse session configs", exception);
        }
    }
}
