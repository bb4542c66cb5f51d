/*
 * Stand-in for the maker's framework library: copies the same-named properties into a new object.
 */
package cn.lansatec.cloud.utils;

import org.springframework.beans.BeanUtils;

public class BeanCopyUtils {

    public static <T> T copyProperties(Object source, Class<T> targetClass) {
        if (source == null) {
            return null;
        }
        T target = BeanUtils.instantiateClass(targetClass);
        BeanUtils.copyProperties(source, target);
        return target;
    }
}
