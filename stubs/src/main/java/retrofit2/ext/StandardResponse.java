/*
 * Stand-in for the maker's Retrofit extension (retrofit2.ext, not served by any registry):
 * marks a service method whose body is the {code,msg,data} envelope (see retrofit2.ext.c).
 */
package retrofit2.ext;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface StandardResponse {
}
