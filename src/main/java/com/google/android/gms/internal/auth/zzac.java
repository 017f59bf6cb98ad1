/*
 * Queues a call that sends a single boolean flag to the auth service through its proxy under code
 * 1, then reports a zzaj built from Status.e straight away. A failed call yields a zzaj wrapping
 * the given status.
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

final class zzac extends e_2 {
    final boolean zza;

    public zzac(zzal owner, i_2 api, p_2 apiClient, boolean flag) {
        super(api, apiClient);
        this.zza = flag;
    }

    @Override
    public final t_2 createFailedResult(Status status) {
        return new zzaj(status);
    }

    @Override
    public final void doExecute(b_2 client) {
        AuthService service = (AuthService) ((zzam) client).getService();
        boolean value = this.zza;
        // The parcel comes from the proxy and must be filled by zzc.zzc before proxy.zzc sends it
        // with code 1.
        Parcel parcel = ((AuthServiceProxy) service).zza();
        zzc.zzc(parcel, value);
        ((AuthServiceProxy) service).zzc(1, parcel);
        // The result is set right after the send without waiting on any callback, unlike zzae and
        // zzag.
        setResult(new zzaj(Status.e));
    }
}
