package transform;

import elements.Element;
import scopes.Scope;

/**
 * Transforms an element within a scope.
 */
public interface ElementTransformer {
    Element transform(Element element, Scope scope);
}
