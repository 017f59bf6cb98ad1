package response;

import logging.ClassLogger;

/**
 * Parses XML service responses; LOG is its logger.
 */
public final class XmlResponseParser {
    public static final ClassLogger LOG = new ClassLogger(XmlResponseParser.class.getName(), 4);
}
