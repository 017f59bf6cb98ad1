/*
 * Parcelable value of one string and a version field. It is laid out as field 1, an int of size 4,
 * and field 2, the string, between beginHeader and finishHeader; zzay reads it back.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcelable.ParcelableBase;

import app.parcelwriter.ParcelWriter;

import com.google.android.gms.common.internal.n0_2;

public final class zzax extends ParcelableBase {
   public static final Parcelable.Creator<zzax> CREATOR = new zzay();
   final int zza;
   public final String zzb;

   public zzax(int version, String text) {
      super(0);
      this.zza = 1;
      n0_2.h(text);
      this.zzb = text;
   }

   public zzax(String text) {
      this(1, text);
   }

   @Override
   public final void writeToParcel(Parcel out, int flags) {
      // flags is overwritten with the header position from beginHeader, which finishHeader needs
      // to close the header; the incoming flags value is not used.
      flags = ParcelWriter.beginHeader(20293, out);
      int value = this.zza;
      ParcelWriter.writeFieldHeader(out, 1, 4);
      out.writeInt(value);
      ParcelWriter.writeString(out, 2, this.zzb, false);
      ParcelWriter.finishHeader(flags, out);
   }
}
