// Stand-in for Permissions4M's @PermissionsGranted (com.joker.annotation): marks the method told of granted codes.
package com.joker.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface PermissionsGranted {
    int[] value();
}
