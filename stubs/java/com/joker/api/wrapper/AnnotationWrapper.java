// Stand-in for Permissions4M's AnnotationWrapper (com.joker.api.wrapper): the interface the generated
// <Activity>$$PermissionsProxy classes implement.
package com.joker.api.wrapper;

import android.content.Intent;

public class AnnotationWrapper {

    public interface PermissionsProxy<T> {
        void startSyncRequestPermissionsMethod(T source);

        void intent(T source, int requestCode, Intent intent);

        void rationale(T source, int requestCode);

        boolean customRationale(T source, int requestCode);

        void granted(T source, int requestCode);

        void denied(T source, int requestCode);
    }
}
