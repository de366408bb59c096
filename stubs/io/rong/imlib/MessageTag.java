// Stand-in for the IM SDK's message type annotation: the type name a MessageContent travels as, and its flags.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    /** Not stored, not counted: the message is only handed to the receive listener. */
    int NONE = 0;
    /** Stored in the conversation's history. */
    int ISPERSISTED = 1;
    /** Counted as unread when received. */
    int ISCOUNTED = 2;

    String value();

    int flag() default NONE;
}
