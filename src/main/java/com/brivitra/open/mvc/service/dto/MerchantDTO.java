/*
 * Merchant returned by MerchantService and sent as Result data.
 */
package com.brivitra.open.mvc.service.dto;

import lombok.Data;

/**
 * 商户
 */
@Data
public class MerchantDTO {
    private Long merchantId;
    private String flagId;
    private String merchantName;
}
