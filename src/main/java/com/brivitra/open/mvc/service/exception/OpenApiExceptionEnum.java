/*
 * Fixed catalogue of open-platform errors, each pairing an eight-digit code with a user-facing
 * message that OpenApiExceptionFactory copies into an OpenApiException.
 */
package com.brivitra.open.mvc.service.exception;

/**
 * 开放平台异常枚举
 * 
 */
public enum OpenApiExceptionEnum {

    ILLEGAL_APP_ID("00000001", "APP ID错误"),
    ILLEGAL_SIGN("00000002", "签名验证失败"),
    NULL_PARAMS("00000003", "未接收到请求参数"),
    NULL_SIGN("00000004", "未接收到签名参数"),
    NULL_APP_ID("00000005", "未接收到APP ID"),

    /**
     * Catch-all entry with code 99999999 for internal errors.
     */
    UNKNOWN("99999999", "系统内部错误，请联系管理员"),

    ;

    private final String code;

    private final String message;

    OpenApiExceptionEnum(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
