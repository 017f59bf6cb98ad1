/*
 * Rebuilds a zzav by scanning field headers up to the end position returned by readHeader. Ids 1
 * and 3 are ints, id 2 is a string, and any other id is skipped, so the fields may arrive in any
 * order.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcelreader.ParcelReader;

public final class zzaw implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int i = ParcelReader.readHeader(parcel);
    int j = 0;
    String str = null;
    // Fields absent from the parcel keep these defaults: 0 for both ints and null for the string.
    int k = 0;
    while (parcel.dataPosition() < i) {
      int m = parcel.readInt();
      switch ((char)m) {
        default:
          ParcelReader.skipField(m, parcel);
          break;
        case 3:
          k = ParcelReader.readInt(m, parcel);
          break;
        case 2:
          str = ParcelReader.readString(m, parcel);
          break;
        case 1:
          j = ParcelReader.readInt(m, parcel);
          break;
      } 
    } 
    ParcelReader.checkAtEnd(i, parcel);
    return new zzav(j, str, k);
  }
  
  @Override
  public final Object[] newArray(int size) {
    return new zzav[size];
  }
}
