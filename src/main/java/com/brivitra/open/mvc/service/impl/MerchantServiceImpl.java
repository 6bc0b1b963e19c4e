/*
 * Reads merchants through AutoMerchantMapper and copies the entity's same-named properties onto a
 * MerchantDTO with Spring BeanUtils. Lookup by ID tolerates absence and returns an empty DTO,
 * while lookup by merchant number throws BaseException when nothing matches and, when several rows
 * match, logs a warning and uses the first.
 */
package com.brivitra.open.mvc.service.impl;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.open.mvc.dao.mapper.AutoMerchantMapper;
import com.brivitra.open.mvc.dao.model.AutoMerchant;
import com.brivitra.open.mvc.dao.model.AutoMerchantExample;
import com.brivitra.open.mvc.service.MerchantService;
import com.brivitra.open.mvc.service.dto.MerchantDTO;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MerchantServiceImpl implements MerchantService {

    private static final Logger log = LoggerFactory.getLogger(MerchantServiceImpl.class);

    @Autowired
    private AutoMerchantMapper merchantMapper;

    /**
     * @description: 根据商户ID获取商户实体，不存在时返回空对象
    */
    @Override
    public MerchantDTO get(Long merchantId) {

        AutoMerchant merchant = merchantMapper.selectByPrimaryKey(merchantId);

        MerchantDTO dto = new MerchantDTO();

        // When no row has this ID the DTO keeps its default field values instead of being null.
        if(merchant!=null){
            BeanUtils.copyProperties(merchant,dto);
        }

        return dto;
    }


    @Override
    public MerchantDTO getByMerchantNo(String merchantNo) {

        AutoMerchantExample example = new AutoMerchantExample();
        // The merchant number is matched through the flag ID criterion.
        example.createCriteria().andFlagIdEqualTo(merchantNo);
        List<AutoMerchant> merchants = merchantMapper.selectByExample(example);

        if (merchants == null || merchants.isEmpty()) {
            throw new BaseException("商户获取异常，请联系系统管理员");
        }

        // More than one match is logged but not rejected; the first row returned is used.
        if (merchants.size() != 1) {
            log.warn("商户获取异常[获取多个商户]，请检查商户号：{}", merchantNo);
        }

        MerchantDTO dto = new MerchantDTO();

        //FIXME 只拉取第一条
        BeanUtils.copyProperties(merchants.get(0), dto);

        return dto;
    }
}
