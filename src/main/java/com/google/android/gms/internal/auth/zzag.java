/*
 * Queues a call carrying an Android Account to the auth service under code 3. It places a zzaf
 * built around this request ahead of the account in the parcel, and doExecute sets no result.
 * Failure results wrap the status in a zzak.
 */
package com.google.android.gms.internal.auth;

import android.accounts.Account;
import android.os.Parcel;

import app.authservice.AuthService;
import app.authservice.AuthServiceProxy;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.b_2;
import com.google.android.gms.common.api.i_2;
import com.google.android.gms.common.api.internal.e_2;
import com.google.android.gms.common.api.p_2;
import com.google.android.gms.common.api.t_2;

final class zzag extends e_2 {
    final Account zza;

    public zzag(zzal owner, i_2 api, p_2 apiClient, Account account) {
        super(api, apiClient);
        this.zza = account;
    }

    @Override
    public final t_2 createFailedResult(Status status) {
        return new zzak(status);
    }

    @Override
    public final void doExecute(b_2 client) {
        AuthServiceProxy proxy = (AuthServiceProxy) ((AuthService) ((zzam) client).getService());
        zzaf callback = new zzaf(this);
        Account account = this.zza;
        Parcel parcel = proxy.zza();
        zzc.zze(parcel, callback);
        // The account follows the callback, the same order zzae uses for its string.
        zzc.zzd(parcel, account);
        proxy.zzc(3, parcel);
    }
}
