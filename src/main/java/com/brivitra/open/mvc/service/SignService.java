package com.brivitra.open.mvc.service;

import com.brivitra.open.mvc.service.command.ValidSignCommand;

/**
 * 验签服务
 */
public interface SignService {

    /**
     * 验证请求参数合法性（验签）
     *
     * @param command
     */
    void valid(ValidSignCommand command);
}
