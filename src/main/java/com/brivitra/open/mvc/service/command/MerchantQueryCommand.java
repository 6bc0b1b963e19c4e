package com.brivitra.open.mvc.service.command;

import lombok.Data;

/**
 * 商户查询请求: appid and sign are read by the sign check.
 */
@Data
public class MerchantQueryCommand {
    private String appid;
    private String sign;
    private Long merchantId;
    private String merchantNo;
}
