/*
 * MyBatis mapper for open-platform application rows keyed by a Long id; OpenApplicationServiceImpl
 * queries it through selectByExample with an AutoOpenApplicationExample that filters on the app
 * ID.
 */
package com.brivitra.open.mvc.dao.mapper;

import com.brivitra.open.mvc.dao.model.AutoOpenApplication;
import com.brivitra.open.mvc.dao.model.AutoOpenApplicationExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoOpenApplicationMapper {
    long countByExample(AutoOpenApplicationExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoOpenApplication record);

    int insertSelective(AutoOpenApplication record);

    List<AutoOpenApplication> selectByExample(AutoOpenApplicationExample example);

    AutoOpenApplication selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoOpenApplication record, @Param("example") AutoOpenApplicationExample example);

    int updateByExample(@Param("record") AutoOpenApplication record, @Param("example") AutoOpenApplicationExample example);

    int updateByPrimaryKeySelective(AutoOpenApplication record);

    int updateByPrimaryKey(AutoOpenApplication record);
}
