/*
 * Rebuilds a zzax from a parcel using nested ifs instead of a switch, under the same rules as
 * zzar. Field 1 is an int, field 2 is a string, and anything else is skipped until the end
 * position.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcelreader.ParcelReader;

public final class zzay implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = ParcelReader.readHeader(parcel);
      int version = 0;
      String text = null;

      while(parcel.dataPosition() < end) {
         int header = parcel.readInt();
         // Casting to char keeps the low 16 bits of the header as the field id.
         char field = (char)header;
         if (field != 1) {
            if (field != 2) {
               ParcelReader.skipField(header, parcel);
            } else {
               text = ParcelReader.readString(header, parcel);
            }
         } else {
            version = ParcelReader.readInt(header, parcel);
         }
      }

      ParcelReader.checkAtEnd(end, parcel);
      return new zzax(version, text);
   }

   @Override
   public final Object[] newArray(int size) {
      return new zzax[size];
   }
}
