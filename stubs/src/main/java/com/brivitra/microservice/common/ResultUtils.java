/*
 * Stand-in for the maker's shared microservice library, which no registry serves: only the members
 * this project calls.
 */
package com.brivitra.microservice.common;

/**
 * Builds {@link Result} answers.
 */
public final class ResultUtils {

    public static final String SUCCESS_CODE = "0";

    private ResultUtils() {
    }

    public static Result success(Object data) {
        return new Result(SUCCESS_CODE, "success", data);
    }

    public static Result error(String code, String message) {
        return new Result(code, message, null);
    }
}
