/*
 * Contract for looking up a merchant as a DTO, by numeric ID or merchant number.
 */
package com.brivitra.open.mvc.service;

import com.brivitra.open.mvc.service.dto.MerchantDTO;

/**
 * 商户服务
 * 
 */
public interface MerchantService {

    MerchantDTO get(Long merchantId);

    MerchantDTO getByMerchantNo(String merchantNo);
}
