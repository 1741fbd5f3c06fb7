/*
 * Defines a runtime-retained field annotation that reflection can read, holding a required name
 * and optional metadata.
 */
package settings;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface SettingsField {

	/**
	 * Only element with no default, so each use must set it.
	 */
	String name();
	
	String type() default "";

	String description() default "";

	String options() default "";
	
	int descrId() default 0;
	
	/**
	 * The default works out to (1 << 16) - 1 = 65535.
	 */
	int order() default (1 << 16) - 1;
	
	boolean hidden() default false;

	Class<?> elementClass() default EmptySettings.class;
}
