/*
 * Writes a member's value into the request path: the formatter turns the value into text, and the
 * merger puts that text in place of the label named by the given name, which is the member name
 * when called from RequestSerializer.
 */
package app.protocol;

import model.MemberSchema;
import protocol.PathLabelReplacer;
import protocol.ValueFormatter;

public final class HeaderWriter implements ValueWriter {

    public final ValueFormatter formatter;

    public final PathLabelReplacer merger;

    public HeaderWriter(ValueFormatter formatter, PathLabelReplacer merger) {
        this.formatter = formatter;
        this.merger = merger;
    }

    @Override
    public final void write(Object value, SerializerContext serializationContext, String mediaType, MemberSchema member) {
        var request = serializationContext.request;
        String current = request.path;
        String header = this.formatter.format(value);
        request.path = this.merger.replace(current, mediaType, header);
    }
}
