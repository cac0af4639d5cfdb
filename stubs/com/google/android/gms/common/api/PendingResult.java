package com.google.android.gms.common.api;

/** Stand-in for Play services' PendingResult: the result is ready at once. */
public final class PendingResult<R> {
    private final R mResult;

    public PendingResult(R result) {
        mResult = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(mResult);
    }
}
