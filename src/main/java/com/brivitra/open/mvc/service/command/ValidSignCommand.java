/*
 * Request for SignService.valid; setting skipValid makes it return without checking.
 */
package com.brivitra.open.mvc.service.command;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class ValidSignCommand {
    private String appId;
    private Object params;
    private String sign;
    private boolean skipValid = false;
}
