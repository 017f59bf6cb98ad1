/*
 * Parcelable value holding a package name string and a version field. writeToParcel emits field 1
 * as an int of size 4 and field 2 as the string, between beginHeader and finishHeader. zzar, its
 * CREATOR, reads them back.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcelable.ParcelableBase;

import app.parcelwriter.ParcelWriter;

import com.google.android.gms.common.internal.n0_2;

public final class zzaq extends ParcelableBase {
  public static final Parcelable.Creator<zzaq> CREATOR = new zzar();
  
  final int zza;
  
  public final String zzb;
  
  public zzaq(int version, String packageName) {
    super(0);
    // zza is set to 1 whatever version is passed in, including a version read back by zzar.
    this.zza = 1;
    n0_2.h(packageName);
    this.zzb = packageName;
  }
  
  public zzaq(String packageName) {
    this(1, packageName);
  }
  
  @Override
  public final void writeToParcel(Parcel out, int flags) {
    int i = ParcelWriter.beginHeader(20293, out);
    int j = this.zza;
    ParcelWriter.writeFieldHeader(out, 1, 4);
    out.writeInt(j);
    ParcelWriter.writeString(out, 2, this.zzb, false);
    ParcelWriter.finishHeader(i, out);
  }
}
