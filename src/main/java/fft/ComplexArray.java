/*
 * Stores complex numbers as interleaved real and imaginary doubles in a backing array, starting at
 * a double offset, and updates them in place. Element i has its real part at offset + 2i and its
 * imaginary part in the next slot. realIndex and imagIndex compute these slots, and the
 * single-element multiplies reuse them. The view constructors share another array's storage, so
 * writes through a view change the parent. Array-wise operations walk count elements of this array
 * against the matching elements of z, starting at z.offset, and write results into this array
 * only.
 */
package fft;

/**
 * Array of complex numbers stored as interleaved real and imaginary parts,
 * optionally viewing a range of another array's storage.
 */
public final class ComplexArray {
  /**
   * Set by the constructor, from the memory argument or as 0 or 1 for views. Every accessor
   * computes the same index for any kind.
   */
  public final int kind;

  public final double[] data;
  public final int count;
  /**
   * Position of element 0's real part, counted in doubles, not elements.
   */
  public final int offset;

  public final double getReal(int i) {
    switch (kind) {
    case 0:
      // Example: with offset 4 and i 3, the real part is read from data[10] and the imaginary part
      // sits at data[11].
      return data[offset + (i << 1)];

    default:
      return data[offset + (i << 1)];

    }
  }

  public final void setReal(int i, double r) {
    switch (kind) {
    case 0:
      data[offset + (i << 1)] = r;
      break;

    default:
      data[offset + (i << 1)] = r;
    }
  }

  public final double getImag(int i) {
    switch (kind) {
    case 0:
      return data[offset + (i << 1) + 1];

    default:
      return data[offset + (i << 1) + 1];
    }
  }

  public final void setImag(int i, double r) {
    switch (kind) {
    case 0:
      data[offset + (i << 1) + 1] = r;
      break;

    default:
      data[offset + (i << 1) + 1] = r;
    }
  }

  public final int realIndex(int i) {
    switch (kind) {
    case 0:
      return (i << 1) + offset;

    default:
      return (i << 1) + offset;
    }
  }

  public final int imagIndex(int i) {
    switch (kind) {
    case 0:
      return (i << 1) + offset + 1;

    default:
      return (i << 1) + offset + 1;
    }
  }

  public final void setElement(double rval, double imval, int i) {
    switch (kind) {
    case 0:
      i = realIndex(i);
      data[i] = rval;
      data[i + 1] = imval;
      break;

    default:
      i = realIndex(i);
      data[i] = rval;
      data[i + 1] = imval;
    }
  }

  // Multiplies each element by the conjugate of the matching element of z.
  public void multiplyByConjugate(ComplexArray z) {
    // Both parts are read before either is written. Passing this as z therefore leaves each
    // element's squared magnitude in the real part and zero in the imaginary part.
    int i = z.offset;
    int k = offset;
    double[] data = z.data;

    // z is read for count elements from z.offset, so it must hold at least that many.
    for (int end = offset + (count << 1); k < end; k += 2, i += 2) {
      double r1 = this.data[k], i1 = this.data[k + 1];
      double r2 = data[i], i2 = data[i + 1];
      this.data[k] = r1 * r2 + i1 * i2;
      this.data[k + 1] = i1 * r2 - r1 * i2;
    }

  }

  public void multiplyByConjugateAlt(ComplexArray z) {

    for (int i = z.offset, k = offset, end = offset + (count << 1); k < end; k += 2, i += 2) {
      double r1 = data[k], i1 = data[k + 1];
      double r2 = z.data[i], i2 = z.data[i + 1];
      data[k] = r1 * r2 + i1 * i2;
      data[k + 1] = i1 * r2 - r1 * i2;

    }
  }

  // Scales the real and imaginary parts of z by the real part of each element.
  public void scalePointwise(ComplexArray z) {
    // Only this element's real part is used, and its imaginary part is overwritten. Example: this
    // 2+5i with z 3+4i gives 6+8i.
    for (int k = offset, i = z.offset, end = offset + (count << 1); k < end; k += 2, i += 2) {

      double r2 = data[k];
      data[k] = z.data[i] * r2;
      data[k + 1] = r2 * z.data[i + 1];
    }
  }

  public void scalePointwiseAlt(ComplexArray z) {
    for (int i = z.offset, k = offset, end = offset + (count << 1); k < end; k += 2, i += 2) {
      double r2 = data[k];
      data[k] = z.data[i] * r2;
      data[k + 1] = r2 * z.data[i + 1];

    }
  }

  /**
   * The offset parameter is an element index, not a double offset, and realIndex adds the view's
   * offset. Computes element·z in place: 1+2i with z 3+4i becomes -5+10i.
   */
  public void multiplyElement(int offset, Complex z) {
    int i = realIndex(offset);
    int j = imagIndex(offset);
    double r1 = data[i];
    double i1 = data[j];
    double r2 = z.re;
    double i2 = z.im;
    data[i] = r1 * r2 + -i1 * i2;
    data[j] = r1 * i2 + i1 * r2;
  }

  public void multiplyElementAlt(int offset, Complex z) {

    int i = realIndex(offset);
    int j = imagIndex(offset);
    double r1 = data[i];
    double i1 = data[j];
    double r2 = z.re;
    double i2 = z.im;
    data[i] = r1 * r2 + -i1 * i2;
    data[j] = r1 * i2 + i1 * r2;
  }

  // Multiplies the element by z and then by i.
  public void multiplyElementByI(int offset, Complex z) {

    // The real part becomes -Im(element·z) and the imaginary part becomes Re(element·z), which is
    // that product rotated by i.
    int i = realIndex(offset);
    int j = imagIndex(offset);
    double r1 = data[i];
    double i1 = data[j];
    double i2 = z.im;
    double negI1 = -i1;
    double r2 = z.re;
    data[i] = -r1 * i2 + negI1 * r2;
    data[j] = r1 * r2 + negI1 * i2;
  }

  public void multiplyElementByIAlt(int offset, Complex z) {

    int i = realIndex(offset);
    int j = imagIndex(offset);
    double r1 = data[i];
    double i1 = data[j];
    double i2 = z.im;
    double negI1 = -i1;
    double r2 = z.re;
    data[i] = -r1 * i2 + negI1 * r2;
    data[j] = r1 * r2 + negI1 * i2;
  }

  /**
   * Computes element·conj(z) in place: 1+2i with z 3+4i becomes 11+2i.
   */
  public void multiplyElementByConj(int offset, Complex z) {
    int i = realIndex(offset);
    int j = imagIndex(offset);
    double r1 = data[i];
    double i1 = data[j];
    double r2 = z.re;
    double i2 = z.im;
    data[i] = r1 * r2 + i1 * i2;
    data[j] = -r1 * i2 + i1 * r2;
  }

  public void multiplyElementByConjAlt(int offset, Complex z) {
    int i = realIndex(offset);
    int j = imagIndex(offset);
    double r1 = data[i];
    double i1 = data[j];
    double r2 = z.re;
    double i2 = z.im;
    data[i] = r1 * r2 + i1 * i2;
    data[j] = -r1 * i2 + i1 * r2;
  }

  /**
   * Computes -i·element·conj(z). The real part is negated up front and z's parts are swapped so
   * that the sums give that product. Example: 1+2i with z 3+4i becomes 2-11i.
   */
  public void multiplyElementByNegIConj(int offset, Complex z) {
    int i = realIndex(offset);
    int j = imagIndex(offset);
    double r1 = -data[i];
    double i1 = data[j];
    double r2 = z.im;
    double i2 = z.re;
    data[i] = r1 * r2 + i1 * i2;
    data[j] = r1 * i2 + -i1 * r2;
  }

  public void multiplyElementByNegIConjAlt(int offset, Complex z) {
    int i = realIndex(offset);
    int j = imagIndex(offset);
    double r1 = -data[i];
    double i1 = data[j];
    double r2 = z.im;
    double i2 = z.re;
    data[i] = r1 * r2 + i1 * i2;
    data[j] = r1 * i2 + -i1 * r2;
  }

  /**
   * Element-wise product this·z, computed in place over count elements. Each pair is read into
   * locals first, so z may be this.
   */
  public void multiplyArray(ComplexArray z) {
    for (int i = z.offset, k = offset, end = offset + (count << 1); k < end; k += 2, i += 2) {
      double r1 = data[k];
      double i1 = data[k + 1];
      double r2 = z.data[i];
      double i2 = z.data[i + 1];
      data[k] = r1 * r2 + -i1 * i2;
      data[k + 1] = r1 * i2 + i1 * r2;
    }
  }

  public void multiplyArrayAlt(ComplexArray z) {

    int i = z.offset;
    int k = offset;
    for (int end = offset + (count << 1); k < end; k += 2, i += 2) {
      double r1 = data[k];
      double i1 = data[k + 1];
      double r2 = z.data[i];
      double i2 = z.data[i + 1];
      data[k] = r1 * r2 + -i1 * i2;
      data[k + 1] = r1 * i2 + i1 * r2;
    }
  }

  /**
   * Allocates a new zeroed array of 2·count doubles starting at offset 0. The memory value becomes
   * kind but does not change the layout. A negative count throws NegativeArraySizeException.
   */
  public ComplexArray(final int count, final int memory) {
    kind = memory;

    switch (kind) {

    case 1:
      data = new double[count << 1];
      this.count = count;
      offset = 0;
      break;

    default:
      data = new double[count << 1];
      this.count = count;
      offset = 0;
    }
  }

  /**
   * Replaces each element a+bi with (a²-b²) + 2abi. Example: 1+2i becomes -3+4i.
   */
  public final void squareAll() {
    switch (kind) {
    case 0:
      // offset is counted in doubles already: the end is offset + 2·count.
      for (int i = offset + (count << 1), j = offset; j < i; j += 2) {
        double real = this.data[j];
        double imag = this.data[j + 1];
        (this.data)[j] = real * real + -imag * imag;
        (this.data)[j + 1] = real * 2.0 * imag;
      }
      break;

    default:
      for (int i = offset + (count << 1), j = offset; j < i; j += 2) {
        double real = data[j];
        double imag = data[j + 1];
        data[j] = real * real + -imag * imag;
        data[j + 1] = real * 2.0 * imag;
      }

    }
  }

  // View of the elements [offset, end) of y, sharing its storage.
  public ComplexArray(final ComplexArray y, final int offset, final int end) {
    kind = 0;
    // end is exclusive, so the view covers elements offset through end-1 of y.
    count = end - offset;
    data = y.data;
    // The element offset is doubled and added to y's double offset, so views of views nest
    // correctly. Example: y.offset 2 with offset 3 gives 8.
    this.offset = y.offset + (offset << 1);

  }

  public ComplexArray(ComplexArray y, int offset, int end, byte MEMORY_TYPE_COLUMN) {
    // Builds the same view as the three-argument constructor but tagged with kind 1. The byte
    // argument only selects this overload.
    kind = 1;
    count = end - offset;
    data = y.data;
    this.offset = y.offset + (offset << 1);

  }
}
