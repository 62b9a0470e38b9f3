// Replaces xUtils 2's HttpException, which no registry serves: a small replacement written from the
// app's callers, given to RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }
}
