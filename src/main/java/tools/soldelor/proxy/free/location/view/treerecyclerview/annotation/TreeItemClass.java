/*
 * Annotation placed on types and kept at run time, so reflection can read its filedName and iClass
 * values.
 */
package tools.soldelor.proxy.free.location.view.treerecyclerview.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface TreeItemClass {
    String filedName() default "";

    Class iClass() default Object.class;
}
