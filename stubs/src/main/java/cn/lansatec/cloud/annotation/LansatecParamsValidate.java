/*
 * Stand-in for the maker's framework library: marks a handler whose parameters the framework validates.
 */
package cn.lansatec.cloud.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface LansatecParamsValidate {
}
