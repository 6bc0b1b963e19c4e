/*
 * Serves two POST merchant lookups. Each reads a JSON MerchantQueryCommand, passes one of its
 * fields to MerchantService, and wraps the returned MerchantDTO in a success Result.
 */
package com.brivitra.open.mvc.controller;

import com.brivitra.microservice.common.Result;
import com.brivitra.microservice.common.ResultUtils;
import com.brivitra.open.mvc.service.MerchantService;
import com.brivitra.open.mvc.service.command.MerchantQueryCommand;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 开放接口:商户查询
 */
@RestController
@RequestMapping("/merchant")
public class MerchantController {

    @Autowired
    private MerchantService merchantService;

    @PostMapping("/get")
    public Result get(@RequestBody MerchantQueryCommand command) {
        // Only merchantId is used here. An id with no row yields an empty DTO, not null.
        return ResultUtils.success(merchantService.get(command.getMerchantId()));
    }

    @PostMapping("/getByMerchantNo")
    public Result getByMerchantNo(@RequestBody MerchantQueryCommand command) {
        // merchantNo is matched against flagId. No match throws BaseException, and several matches
        // give the first.
        return ResultUtils.success(merchantService.getByMerchantNo(command.getMerchantNo()));
    }
}
