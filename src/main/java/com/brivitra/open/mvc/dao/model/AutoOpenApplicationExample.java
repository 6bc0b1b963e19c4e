package com.brivitra.open.mvc.dao.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * 开放平台应用查询条件: the criteria are joined with OR, an example with none matches every row.
 */
@Getter
public class AutoOpenApplicationExample {

    private final List<Criteria> oredCriteria = new ArrayList<>();

    public Criteria createCriteria() {
        Criteria criteria = new Criteria();
        oredCriteria.add(criteria);
        return criteria;
    }

    @Getter
    public static class Criteria {
        private String appId;

        public Criteria andAppIdEqualTo(String value) {
            this.appId = value;
            return this;
        }
    }
}
