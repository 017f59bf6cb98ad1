/*
 * Holds six static arrays of integer attribute ids: two are empty, and some ids appear in more
 * than one array (2130903689 and 2130903690 are in both attrIdsB and attrIdsD). The arrays are
 * public and mutable, so any caller can change their contents.
 */
package norberio;

/** Groups of attribute resource ids. */
public abstract class ThemeAttrIds {
    public static final int[] attrIdsA =
            new int[] {16843173, 16843551, 16844359, 2130903095, 2130903822};
    public static final int[] attrIdsB =
            new int[] {
                2130903683,
                2130903684,
                2130903685,
                2130903686,
                2130903687,
                2130903688,
                2130903689,
                2130903690
            };
    public static final int[] attrIdsC = new int[] {};
    public static final int[] attrIdsD =
            new int[] {2130903689, 2130903690, 2130903692};
    public static final int[] attrIdsE = new int[] {};
    public static final int[] attrIdsF =
            new int[] {16843173, 16844052};
}
