package traits;

public enum TraitKind {
    JSON_VALUE_TRAIT
}
