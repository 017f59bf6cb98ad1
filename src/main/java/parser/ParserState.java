package parser;

/**
 * The state of an XML parser.
 */
public class ParserState {
}
