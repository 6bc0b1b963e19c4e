/*
 * Open-platform error carrying a code and message; the package-private constructor sends outside
 * callers through OpenApiExceptionFactory.
 */
package com.brivitra.open.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 开放平台异常
 */
public final class OpenApiException extends BaseException {

    OpenApiException(String errCode, String errMessage) {
        super(errCode, errMessage);
    }
}
