/*
 * MyBatis mapper for merchant rows keyed by a Long merchantId; the service layer builds an
 * AutoMerchantExample criteria object and passes it to the example-based methods.
 */
package com.brivitra.open.mvc.dao.mapper;

import com.brivitra.open.mvc.dao.model.AutoMerchant;
import com.brivitra.open.mvc.dao.model.AutoMerchantExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoMerchantMapper {
    long countByExample(AutoMerchantExample example);

    int deleteByPrimaryKey(Long merchantId);

    int insert(AutoMerchant record);

    int insertSelective(AutoMerchant record);

    List<AutoMerchant> selectByExample(AutoMerchantExample example);

    AutoMerchant selectByPrimaryKey(Long merchantId);

    int updateByExampleSelective(@Param("record") AutoMerchant record, @Param("example") AutoMerchantExample example);

    int updateByExample(@Param("record") AutoMerchant record, @Param("example") AutoMerchantExample example);

    int updateByPrimaryKeySelective(AutoMerchant record);

    int updateByPrimaryKey(AutoMerchant record);
}
