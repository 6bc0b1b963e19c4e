/*
 * Turns an OpenApiExceptionEnum entry into an OpenApiException carrying its code and message; it
 * returns rather than throws, so callers write throw create(...).
 */
package com.brivitra.open.mvc.service.exception;

import org.springframework.util.Assert;

/**
 * 开放平台异常工厂
 * 
 */
public final class OpenApiExceptionFactory {

    /**
     * 创建异常
     * 
     * @param openApiExceptionEnum
     * @return 异常对象
     */
    public static OpenApiException create(OpenApiExceptionEnum openApiExceptionEnum) {
        Assert.notNull(openApiExceptionEnum, "exception enum is null");

        return new OpenApiException(openApiExceptionEnum.getCode(), openApiExceptionEnum.getMessage());
    }
}
