// Stand-in for Permissions4M's @PermissionsRequestSync (com.joker.annotation): the permissions an activity
// asks for one after another, with their request codes.
package com.joker.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface PermissionsRequestSync {
    String[] permission();

    int[] value();
}
