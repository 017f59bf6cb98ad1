/*
 * Rebuilds a zzaz by walking field headers until the end position returned by readHeader. Id 1 is
 * the version int, id 2 the string and id 3 the byte array; any other id is skipped.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcelreader.ParcelReader;

public final class zzba implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = ParcelReader.readHeader(parcel);
      int version = 0;
      String text = null;
      // Any field missing from the parcel stays at its default, 0 or null, when it is handed to
      // the zzaz constructor.
      byte[] data = null;

      while(parcel.dataPosition() < end) {
         int header = parcel.readInt();
         char field = (char)header;
         if (field != 1) {
            if (field != 2) {
               if (field != 3) {
                  ParcelReader.skipField(header, parcel);
               } else {
                  data = ParcelReader.readByteArray(header, parcel);
               }
            } else {
               text = ParcelReader.readString(header, parcel);
            }
         } else {
            version = ParcelReader.readInt(header, parcel);
         }
      }

      ParcelReader.checkAtEnd(end, parcel);
      return new zzaz(version, text, data);
   }

   @Override
   public final Object[] newArray(int size) {
      return new zzaz[size];
   }
}
