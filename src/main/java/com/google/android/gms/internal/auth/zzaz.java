/*
 * Parcelable value carrying a string, a byte array and a version field. writeToParcel emits field
 * 1 as an int, field 2 as the string and field 3 as the byte array, and zzba reads them back.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcelable.ParcelableBase;

import app.parcelwriter.ParcelWriter;

import com.google.android.gms.common.internal.n0_2;

public final class zzaz extends ParcelableBase {
   public static final Parcelable.Creator<zzaz> CREATOR = new zzba();
   final int zza;
   public final String zzb;
   public final byte[] zzc;

   public zzaz(int version, String text, byte[] data) {
      super(0);
      // As in the other values here, zza is fixed at 1 and the version argument is dropped.
      this.zza = 1;
      n0_2.h(text);
      this.zzb = text;
      n0_2.h(data);
      this.zzc = data;
   }

   public zzaz(String text, byte[] data) {
      this(1, text, data);
   }

   @Override
   public final void writeToParcel(Parcel out, int flags) {
      flags = ParcelWriter.beginHeader(20293, out);
      int value = this.zza;
      ParcelWriter.writeFieldHeader(out, 1, 4);
      out.writeInt(value);
      ParcelWriter.writeString(out, 2, this.zzb, false);
      ParcelWriter.writeByteArray(out, 3, this.zzc, false);
      ParcelWriter.finishHeader(flags, out);
   }
}
