/*
 * Turns every exception escaping a controller into a Result body sent with HTTP 200, so clients
 * read the failure from the error code and message rather than the status. exceptionHandle tests
 * the throwable against four types in order and falls back to code -1 for anything else; the
 * checks use instanceof, so a subclass is handled by the first branch it matches.
 */
package com.brivitra.open.common.exceptionhandler;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.microservice.common.Result;
import com.brivitra.microservice.common.ResultUtils;

import feign.FeignException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.validation.BindingResult;
import org.springframework.validation.FieldError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestControllerAdvice;

@RestControllerAdvice
public class OpenApiExceptionHandler {

    private static final Logger log = LoggerFactory.getLogger(OpenApiExceptionHandler.class);

    @ExceptionHandler
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public Result exceptionHandle(Throwable throwable) {
        // BaseException subclasses pass their own errCode and errMessage straight through to the
        // client.
        if (throwable instanceof BaseException) {
            log.warn("开放接口异常统一处理", throwable);
            BaseException exception = (BaseException) throwable;
            exception.printStackTrace();
            return ResultUtils.error(exception.getErrCode(), exception.getErrMessage());
        }
        if (throwable instanceof FeignException) {
            log.warn("开放接口异常统一处理", throwable);
            throwable.printStackTrace();
            // Every Feign failure, not only a timeout, gets this fixed code and retry message.
            return ResultUtils.error("080000", "访问超时，请重试");
        }
        if (throwable instanceof MethodArgumentNotValidException) {
            MethodArgumentNotValidException exception = (MethodArgumentNotValidException) throwable;
            BindingResult bindingResult = exception.getBindingResult();
            StringBuilder errMessageBuilder = new StringBuilder();
            errMessageBuilder.append("参数校验失败。");
            boolean isFirst = true;
            // Default messages of all field errors are joined with commas after the prefix, e.g.
            // errors a and b give 参数校验失败。a,b; with no field errors only the prefix remains, and
            // object-level errors are not included.
            for (FieldError fieldError : bindingResult.getFieldErrors()) {
                if (isFirst)
                    isFirst = false;
                else
                    errMessageBuilder.append(",");
                errMessageBuilder.append(fieldError.getDefaultMessage());
            }
            return ResultUtils.error("080001", errMessageBuilder.toString());
        }

        // Raised when the body cannot be converted, e.g. malformed JSON, which happens before the
        // signature advice sees any body.
        if (throwable instanceof HttpMessageNotReadableException) {
            log.warn("开放接口异常统一处理", throwable);
            return ResultUtils.error("080002", "业务参数错误");
        }

        // Anything unmatched, including Errors, gets a generic message, so its details are only in
        // the log.
        log.error("未处理的异常情况", throwable);
        throwable.printStackTrace();
        return ResultUtils.error("-1", "系统繁忙,请稍后再试");
    }
}
