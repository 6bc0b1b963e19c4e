/*
 * Stand-in for the maker's shared commons library, which no registry serves: only the members this
 * project calls.
 */
package com.brivitra.commons.exception;

/**
 * Business exception carrying an error code and message.
 */
public class BaseException extends RuntimeException {

    private final String errCode;

    private final String errMessage;

    public BaseException(String errMessage) {
        this(null, errMessage);
    }

    public BaseException(String errCode, String errMessage) {
        super(errMessage);
        this.errCode = errCode;
        this.errMessage = errMessage;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMessage() {
        return errMessage;
    }
}
