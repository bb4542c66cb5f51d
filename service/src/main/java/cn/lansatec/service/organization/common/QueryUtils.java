/*
 * Converts between the platform's 1-based LansatecPageInfo and Spring Data's 0-based paging, and
 * builds query-by-example probes limited to one business. All methods are static and keep no
 * state.
 */
package cn.lansatec.service.organization.common;

import cn.lansatec.cloud.page.LansatecPageAble;
import cn.lansatec.cloud.page.LansatecPageInfo;
import cn.lansatec.cloud.utils.BeanCopyUtils;

import java.util.function.Function;

import org.springframework.beans.BeanWrapperImpl;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.ExampleMatcher;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * 查询工具：LansatecPageInfo（从 1 起）与 Spring Data 分页互转，按参数的同名属性查本业务记录
 */
public class QueryUtils {

    public static Pageable pageable(LansatecPageInfo info, Sort sort) {
        // currentPage 1 maps to page index 0; a currentPage below 1 gives a negative index, which
        // PageRequest.of rejects.
        return PageRequest.of(info.getCurrentPage() - 1, info.getRowsOfPage(), sort);
    }

    public static <E, R> LansatecPageAble<R> pageAble(Page<E> page, LansatecPageInfo info, Function<E, R> mapper) {
        // Only the current page's content is mapped, while the total count comes from the Spring
        // page, so callers still see the overall row count.
        return new LansatecPageAble<>(page.map(mapper).getContent(), info, page.getTotalElements());
    }

    /**
     * 本业务中与参数的非空同名属性相同（名称为包含）的记录
     */
    public static <E> Example<E> example(Object param, Class<E> type, String businessId) {
        // Properties are copied by name from param into a fresh probe of the entity type.
        E probe = BeanCopyUtils.copyProperties(param, type);
        // This overwrites any businessId that param carried, so matches stay within the given
        // business. The probe type must have a writable businessId property.
        new BeanWrapperImpl(probe).setPropertyValue("businessId", businessId);
        // matching() ignores null probe properties and matches the rest exactly, except name,
        // which matches as a substring.
        return Example.of(probe, ExampleMatcher.matching().withMatcher("name", m -> m.contains()));
    }
}
