/*
 * A checked exception that wraps a cause together with a numeric error code, which callers read
 * with getErrorCode.
 */
package com.ss.android.socialbase.downloader.exception;

public class BaseException extends Exception {

    private final int errorCode;

    public BaseException(int errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
