// Stand-in for Permissions4M's @PermissionsDenied (com.joker.annotation): marks the method told of denied codes.
package com.joker.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface PermissionsDenied {
    int[] value();
}
