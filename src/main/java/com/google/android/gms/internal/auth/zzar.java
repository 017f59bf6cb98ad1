/*
 * Rebuilds a zzaq from a parcel by reading the header's end position, then looping over field
 * headers until that position. Field 1 is read as an int, field 2 as a string, and any other field
 * is skipped.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcelreader.ParcelReader;

public final class zzar implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int i = ParcelReader.readHeader(parcel);
    int j = 0;
    String str = null;
    while (parcel.dataPosition() < i) {
      int k = parcel.readInt();
      // The char cast keeps the low 16 bits as the field id; for example, header 262145 gives id
      // 1.
      switch ((char)k) {
        default:
          ParcelReader.skipField(k, parcel);
          break;
        case 2:
          str = ParcelReader.readString(k, parcel);
          break;
        case 1:
          j = ParcelReader.readInt(k, parcel);
          break;
      } 
    } 
    ParcelReader.checkAtEnd(i, parcel);
    return new zzaq(j, str);
  }
  
  @Override
  public final Object[] newArray(int size) {
    return new zzaq[size];
  }
}
