/*
 * Copies same-named bean properties from one object to another, leaving a target property
 * untouched when the source's value for it is null.
 */
package cn.lansatec.service.organization.utils;

import java.beans.PropertyDescriptor;
import java.util.Arrays;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

/** 对象属性复制 */
public class BeanCopyUtils {

    /**
     * 复制同名属性，源对象中为 null 的属性不覆盖目标对象
     */
    public static void copyPropertiesIgnoreNull(Object source, Object target) {
        BeanWrapper wrapper = new BeanWrapperImpl(source);
        // Every readable source property whose value is null goes into the ignore list. For
        // example, source {name: null, age: 3} sets only age on the target and leaves its name as
        // it was.
        String[] nullNames = Arrays.stream(wrapper.getPropertyDescriptors()).map(PropertyDescriptor::getName)
                .filter(name -> wrapper.getPropertyValue(name) == null).toArray(String[]::new);
        BeanUtils.copyProperties(source, target, nullNames);
    }
}
