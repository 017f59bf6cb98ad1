/*
 * Mutable complex value held as separate real and imaginary doubles.
 */
package fft;

public final class Complex {
  
  public double re;
  public double im;
  
}
