/*
 * Holds one custom permission name as a compile-time string constant.
 */
package com.dalvorix.taobaoke;

public final class Manifest {
    public static final class permission {
        public static final String xtyp = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.dalvorix.xtyp";
    }
}
