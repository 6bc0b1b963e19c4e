/*
 * Checks a request's signature against the secret of the application named by its app ID. The
 * command is asserted non-null, then skipValid short-circuits; otherwise appId and sign must be
 * non-null, the secret is fetched from OpenApplicationService, and SignatureUtils.verifySign
 * decides, with a false result throwing OpenApiException carrying the ILLEGAL_SIGN code.
 */
package com.brivitra.open.mvc.service.impl;

import com.alibaba.fastjson.JSON;
import com.brivitra.microservice.common.SignatureUtils;
import com.brivitra.open.mvc.service.OpenApplicationService;
import com.brivitra.open.mvc.service.SignService;
import com.brivitra.open.mvc.service.command.ValidSignCommand;
import com.brivitra.open.mvc.service.exception.OpenApiExceptionEnum;
import com.brivitra.open.mvc.service.exception.OpenApiExceptionFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 验签服务实现
 *
 */
@Service("openSignService")
public class SignServiceImpl implements SignService {

    private static final Logger log = LoggerFactory.getLogger(SignServiceImpl.class);

    @Autowired
    private OpenApplicationService openApplicationService;

    @Override
    public void valid(ValidSignCommand command) {

        Assert.notNull(command, "valid sign command is null");

        if(command.isSkipValid()){
            return;
        }

        final String appId = command.getAppId();
        final String sign = command.getSign();
        // Missing values fail with Spring's IllegalArgumentException.
        Assert.notNull(appId, "appId is null");
        Assert.notNull(sign, "sign is null");

        //验签
        String appSecret = openApplicationService.getByAppId(appId).getSecret();

        Object params = command.getParams();

        // The guard skips the JSON serialization of params when debug logging is off.
        if(log.isDebugEnabled()){
            log.debug("进行验签，参数={}，sign={}", JSON.toJSONString(params), sign);
        }

        if (!SignatureUtils.verifySign(params, appSecret, sign)) {
            throw OpenApiExceptionFactory.create(OpenApiExceptionEnum.ILLEGAL_SIGN);
        }
    }
}
