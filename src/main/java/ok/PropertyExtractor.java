/*
 * A Function that maps an object to one of its properties or to a derived value, picked by a fixed
 * selector; Credentials uses selectors 0 to 2 as its field getters. Selectors 13, 14 and 15 form a
 * chain from a path string to an open stream to a parsed JSON result. The instance holds no state
 * besides the selector, so one instance can be reused across calls.
 */
package ok;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import software.amazon.awssdk.services.ses.model.Body;
import software.amazon.awssdk.utils.IoUtils;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Optional;
import java.util.function.Function;

/**
 * Selector picks one accessor, and an input of the wrong type throws ClassCastException. Selectors
 * 11 and 12 read the same field, as do 26 and 27. Selectors 29 and above, or negative ones, read
 * the Body's html.
 */
public final class PropertyExtractor implements Function {

    public final int selector;

    public PropertyExtractor(int selector) {
        this.selector = selector;
    }

    /**
     * The owner argument is not stored; only the selector decides behaviour.
     */
    public PropertyExtractor(Object owner, int selector) {
        this.selector = selector;
    }

    @Override
    public final Object apply(Object input) {
        // A null input passes every cast, so the field-reading cases throw NullPointerException
        // when they dereference it, and cases 13 and 24 fail inside Paths.get and Optional.of.
        switch (this.selector) {
            case 0:
                return ((Credentials) input).secretKey;
            case 1:
                return ((Credentials) input).sessionToken;
            case 2:
                return ((Credentials) input).expiration;
            case 3:
                return ((Config) input).name;
            case 4:
                return ((Config) input).properties;
            case 5:
                return ((Config) input).description;
            case 6:
                return ((DataRecord) input).value;
            case 7:
                return ((DataRecord) input).extra;
            case 8:
                return ((ValueRecord) input).name;
            case 9:
                return ((ValueRecord) input).value;
            case 10:
                return ((ValueRecord) input).type;
            case 11:
                return ((StateRecord) input).state;
            case 12:
                return ((StateRecord) input).state;
            case 13:
                return Paths.get((String) input);
            case 14:
                Path path = (Path) input;

                // An IOException from opening the file is not thrown as is; it is passed to
                // vg.i_2.a and whatever that returns is thrown.
                try {
                    return Files.newInputStream(path);
                } catch (Exception exception) {
                    throw vg.i_2.a(exception);
                }
            case 15:
                InputStream stream = (InputStream) input;

                // The finally closes the stream quietly even when parsing throws.
                try {
                    ObjectMapper reader = ol.d_2.a;

                    JsonNode parsed;
                    try {
                        JsonParser parser = reader.getFactory().createParser(stream);
                        // AUTO_CLOSE_SOURCE makes closing the parser close the stream as well, so
                        // a successful parse releases the stream before the finally runs.
                        parser.enable(JsonParser.Feature.AUTO_CLOSE_SOURCE);

                        try {
                            parsed = reader.readTree(parser);
                        } catch (Throwable error) {
                            try {
                                parser.close();
                            } catch (Throwable closeError) {
                                error.addSuppressed(closeError);
                            }

                            throw error;
                        }

                        parser.close();
                    } catch (Exception exception) {
                        throw vg.i_2.a(exception);
                    }

                    return ol.h.a(parsed);
                } finally {
                    IoUtils.closeQuietly(stream, null);
                }
            case 16:
                String name = ((pf.a_2) input).b;

                // Returns a Boolean telling whether the name string is in rf.a_2.b.
                return rf.a_2.b.contains(name);
            case 17:
                vh.c_2 payload = (vh.c_2) input;
                return dg.l_2.c(payload);
            case 18:
                String key = (String) input;
                // The input is only cast, and each call returns a new empty mutable list.
                return new ArrayList<>();
            case 19:
                tj.m_2 source = (tj.m_2) input;
                return source.a();
            case 20:
                tj.i_2 request = (tj.i_2) input;
                return request.e();
            case 21:
                uj.a_2 holder = (uj.a_2) input;
                // Gives an empty Optional when holder.b is null rather than throwing.
                return Optional.ofNullable(holder.b);
            case 22:
                Optional optional = (Optional) input;
                // Throws NoSuchElementException when the Optional is empty.
                return (tj.l_2) optional.get();
            case 23:
                tj.l_2 item = (tj.l_2) input;
                return item.b;
            case 24:
                pj.b_2 wrapped = (pj.b_2) input;
                // Optional.of throws NullPointerException when the input is null.
                return Optional.of(wrapped);
            case 25:
                dg.j_2 node = (dg.j_2) input;

                return node.i;
            case 26:
                ql.d_2 event = (ql.d_2) input;
                return event.p;
            case 27:
                ql.d_2 otherEvent = (ql.d_2) input;
                return otherEvent.p;
            case 28:
                Body pair = (Body) input;
                return pair.text();
            default:
                Body otherPair = (Body) input;
                return otherPair.html();
        }
    }

}
