/*
 * Parcelable value of a string, an int and a version field. It is written as field 1 version,
 * field 2 string and field 3 number, with each int given size 4, and zzaw reads it back.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcelable.ParcelableBase;

import app.parcelwriter.ParcelWriter;

import com.google.android.gms.common.internal.n0_2;

public final class zzav extends ParcelableBase {
  public static final Parcelable.Creator<zzav> CREATOR = new zzaw();
  
  final int zza;
  
  public final String zzb;
  
  public final int zzc;
  
  public zzav(int version, String text, int number) {
    super(0);
    // The version argument is not stored, and zza is always 1.
    this.zza = 1;
    n0_2.h(text);
    this.zzb = text;
    this.zzc = number;
  }
  
  public zzav(String text, int number) {
    this(1, text, number);
  }
  
  @Override
  public final void writeToParcel(Parcel out, int flags) {
    int i = ParcelWriter.beginHeader(20293, out);
    int j = this.zza;
    ParcelWriter.writeFieldHeader(out, 1, 4);
    out.writeInt(j);
    ParcelWriter.writeString(out, 2, this.zzb, false);
    // j is reused for the second int, so both ints go through the same writeFieldHeader and
    // writeInt pair.
    j = this.zzc;
    ParcelWriter.writeFieldHeader(out, 3, 4);
    out.writeInt(j);
    ParcelWriter.finishHeader(i, out);
  }
}
