// Stand-in for Butter Knife 7's @Bind field annotation, which Butter Knife 8.8.1 (the served one)
// replaced by @BindView. It only marks the field; the generated _ViewBinding class does the binding.
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Bind {
	/** View ID(s) to which the field will be bound. */
	int[] value();
}
