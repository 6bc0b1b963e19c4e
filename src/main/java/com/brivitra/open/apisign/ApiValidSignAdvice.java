/*
 * Checks the signature of each deserialized request body before it reaches a controller method,
 * unless that method carries ApiSignIgnore. supports accepts every parameter, and beforeBodyRead
 * and handleEmptyBody pass their input through untouched, so all the work happens in afterBodyRead
 * once the converter has built the body object. That method reads the appid and sign fields by
 * reflection, rejects the request if either is missing, and hands the body to SignService.valid,
 * which decides the outcome.
 */
package com.brivitra.open.apisign;

import com.brivitra.open.mvc.service.SignService;
import com.brivitra.open.mvc.service.command.ValidSignCommand;
import com.brivitra.open.mvc.service.exception.OpenApiExceptionEnum;
import com.brivitra.open.mvc.service.exception.OpenApiExceptionFactory;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.MethodParameter;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.util.ReflectionUtils;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.servlet.mvc.method.annotation.RequestBodyAdvice;

/**
 * 开放接口:api:验签
 */
@ControllerAdvice
public class ApiValidSignAdvice implements RequestBodyAdvice {

    private static final Logger log = LoggerFactory.getLogger(ApiValidSignAdvice.class);

    @Autowired
    private SignService signService;

    /**
     * 系统环境
     */
    @Value("${spring.profiles.active:prod}")
    private String profile;

    /**
     * Returning true makes Spring run this advice for every request body, whatever the target type
     * or converter; the opt-out check happens later in afterBodyRead.
     */
    public boolean supports(MethodParameter methodParameter, Type targetType, Class<? extends HttpMessageConverter<?>> converterType) {
        return true;
    }

    public Object handleEmptyBody(Object body, HttpInputMessage inputMessage, MethodParameter parameter, Type targetType, Class<? extends HttpMessageConverter<?>> converterType) {
        return body;
    }

    public HttpInputMessage beforeBodyRead(HttpInputMessage inputMessage, MethodParameter parameter, Type targetType, Class<? extends HttpMessageConverter<?>> converterType) throws IOException {
        return inputMessage;
    }

    public Object afterBodyRead(Object body, HttpInputMessage inputMessage, MethodParameter parameter, Type targetType, Class<? extends HttpMessageConverter<?>> converterType) {
        // A null parameter counts as not annotated, so validation runs; only a handler method
        // annotated with ApiSignIgnore skips it.
        if (parameter == null || parameter.getMethodAnnotation(ApiSignIgnore.class) == null) {
            // Field names match exactly, so a body class whose field is named appId instead of
            // appid yields null here and the request fails with NULL_APP_ID.
            String appId = getValue(body, "appid");
            if (null == appId) {
                throw OpenApiExceptionFactory.create(OpenApiExceptionEnum.NULL_APP_ID);
            }
            String sign = getValue(body, "sign");
            if (null == sign) {
                throw OpenApiExceptionFactory.create(OpenApiExceptionEnum.NULL_SIGN);
            }
            // The flag can become true only when profile is not exactly prod; since profile
            // defaults to prod when spring.profiles.active is unset, an unconfigured environment
            // never sets it.
            boolean skipValid = false;
            if (!"prod".equals(profile)) {
                if ("<SKIP_VALID_TOKEN>".equals(inputMessage.getHeaders().getFirst("Mysterious-Power"))) {
                    skipValid = true;
                }
            }
            // The whole deserialized body object is passed as params, not only appid and sign.
            ValidSignCommand command = ValidSignCommand.builder().appId(appId).params(body).sign(sign).skipValid(skipValid).build();
            signService.valid(command);
        }
        // The body is never altered; a rejected request surfaces only as an exception thrown
        // above.
        return body;
    }

    /** 获取参数 */
    private String getValue(Object obj, String fieldName) {
        // findField also searches superclasses, so inherited fields are found; obj must not be
        // null. A non-String field value makes the cast throw ClassCastException, and a field
        // holding null returns null just like an absent field.
        Field field = ReflectionUtils.findField(obj.getClass(), fieldName);
        if (null != field) {
            field.setAccessible(true);
            return (String)ReflectionUtils.getField(field, obj);
        }
        return null;

    }

}
