/*
 * An Event that carries one ResultCode, fixed at construction.
 */
package wrappers;

import app.events.Event;

import results.ResultCode;

public final class ResultWrapper extends Event {
    public final ResultCode result;

    public ResultWrapper(ResultCode result) {
        this.result = result;
    }
}
