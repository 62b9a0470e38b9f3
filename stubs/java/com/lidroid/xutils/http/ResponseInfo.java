// Replaces xUtils 2's ResponseInfo, which no registry serves: a small replacement written from the
// app's callers, holding the answer's body in result.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
