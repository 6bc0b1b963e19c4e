/*
 * Test-only endpoints exempt from the sign check. ignored throws FeignException,
 * MethodArgumentNotValidException or IllegalStateException according to merchantNo, so each
 * handler branch can be reached. headers echoes the request headers for the RestTemplate tests.
 */
package com.brivitra.open.apisign;

import com.brivitra.microservice.common.Result;
import com.brivitra.microservice.common.ResultUtils;
import com.brivitra.open.mvc.service.command.MerchantQueryCommand;

import feign.FeignException;

import org.springframework.core.MethodParameter;
import org.springframework.http.HttpHeaders;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RestController;

/**
 * Test-only endpoints carrying {@link ApiSignIgnore}: one throws what its merchantNo names, one echoes the headers.
 */
@RestController
public class TestEndpointController {

    @ApiSignIgnore
    @PostMapping("/test/ignored")
    public Result ignored(@RequestBody MerchantQueryCommand command) throws Exception {
        if ("feign".equals(command.getMerchantNo())) {
            throw new FeignException(500, "timeout") {
            };
        }
        if ("invalid".equals(command.getMerchantNo())) {
            BeanPropertyBindingResult errors = new BeanPropertyBindingResult(command, "command");
            // Both field errors appear in the handler's message, joined by a comma in this order.
            errors.rejectValue("appid", "NotBlank", "appid must not be blank");
            errors.rejectValue("sign", "NotBlank", "sign must not be blank");
            // The exception needs a MethodParameter, and this one points at this method's first
            // argument.
            MethodParameter parameter = new MethodParameter(getClass().getMethod("ignored", MerchantQueryCommand.class), 0);
            throw new MethodArgumentNotValidException(parameter, errors);
        }
        if ("other".equals(command.getMerchantNo())) {
            throw new IllegalStateException("boom");
        }
        // Any other merchantNo comes back as data, which is how the tests see that the check was
        // skipped.
        return ResultUtils.success(command.getMerchantNo());
    }

    @ApiSignIgnore
    @PostMapping("/test/headers")
    public Result headers(@RequestBody MerchantQueryCommand command, @RequestHeader HttpHeaders headers) {
        // toSingleValueMap keeps the first value of each header name.
        return ResultUtils.success(headers.toSingleValueMap());
    }
}
