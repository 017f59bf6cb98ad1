/*
 * Checks ComplexArray's in-place operations on its data array, where element k's real and
 * imaginary parts sit at 2k and 2k+1, including views whose writes land in the array they were
 * made from.
 */
package fft;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class ComplexArrayTest {
  /**
   * Builds an array from interleaved real/imaginary pairs, so an odd count of parts has its last
   * value copied into data beyond length/2 elements.
   */
  private static ComplexArray of(double... parts) {
    ComplexArray a = new ComplexArray(parts.length / 2, 0);
    System.arraycopy(parts, 0, a.data, 0, parts.length);
    return a;
  }

  @Test
  public void multipliesByTheConjugate() {
    // (1+2i)·conj(3+4i) = (1+2i)(3-4i) = 11+2i; (2-i)·conj(i) = (2-i)(-i) = -1-2i
    ComplexArray x = of(1, 2, 2, -1);
    x.multiplyByConjugate(of(3, 4, 0, 1));
    assertArrayEquals(new double[] {11, 2, -1, -2}, x.data, 0);
  }

  @Test
  public void scalesAViewPointwiseAndLeavesTheRestAlone() {
    // The view holds elements 1..2; each takes z's value scaled by its own real part.
    ComplexArray whole = of(9, 9, 2, 5, -1, 7, 9, 9);
    ComplexArray view = new ComplexArray(whole, 1, 3);
    view.scalePointwise(of(3, 4, 1, -2));
    // Traced: element 1 is 2+5i and becomes 2·(3+4i) = 6+8i, element 2 is -1+7i and becomes
    // -1·(1-2i) = -1+2i; the old imaginary parts 5 and 7 play no part, and elements 0 and 3 keep
    // 9,9.
    assertArrayEquals(new double[] {9, 9, 6, 8, -1, 2, 9, 9}, whole.data, 0);
  }

  @Test
  public void viewOfAViewStartsInsideItsParent() {
    ComplexArray whole = of(0, 0, 0, 0, 0, 0, 0, 0);
    // Offsets add up: the outer view starts at element 1 of whole and the inner one at element 1
    // of that, so setElement(5, 6, 0) lands in whole's element 2, data[4] and data[5].
    ComplexArray inner = new ComplexArray(new ComplexArray(whole, 1, 4), 1, 2);
    inner.setElement(5, 6, 0);
    assertArrayEquals(new double[] {0, 0, 0, 0, 5, 6, 0, 0}, whole.data, 0);
  }
}
