/*
 * Queues a call carrying one string to the auth service under code 2. Unlike zzac, it sets no
 * result here; instead it places a zzad built around this request into the parcel. Failure results
 * wrap the status in a zzai whose second argument is null.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;

import app.authservice.AuthService;
import app.authservice.AuthServiceProxy;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.b_2;
import com.google.android.gms.common.api.i_2;
import com.google.android.gms.common.api.internal.e_2;
import com.google.android.gms.common.api.p_2;
import com.google.android.gms.common.api.t_2;

final class zzae extends e_2 {
    final String zza;

    public zzae(zzal owner, i_2 api, p_2 apiClient, String str) {
        super(api, apiClient);
        this.zza = str;
    }

    @Override
    public final t_2 createFailedResult(Status status) {
        return new zzai(status, null);
    }

    @Override
    public final void doExecute(b_2 client) {
        AuthServiceProxy proxy = (AuthServiceProxy) ((AuthService) ((zzam) client).getService());
        zzad callback = new zzad(this);
        String str = this.zza;
        Parcel parcel = proxy.zza();
        // The zzad goes in before the string, so the parcel holds the callback first and then the
        // string.
        zzc.zze(parcel, callback);
        parcel.writeString(str);
        proxy.zzc(2, parcel);
    }
}
