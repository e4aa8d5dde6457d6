/*
 * Runs SplashActivity's permission requests as a single chain. startSyncRequestPermissionsMethod
 * asks for code 1. After each result, granted or denied reports the code to the activity's
 * syncGranted or syncDenied and then asks for the permission with the next code. Codes 1 through
 * 11 follow the order of the permission list on SplashActivity's annotation, so a grant and a
 * denial both move the chain forward, and code 11 ends it. intent, rationale and customRationale
 * take the same codes but act on none of them.
 */
package com.bralevo.activity;

public class SplashActivity$$PermissionsProxy implements com.joker.api.wrapper.AnnotationWrapper.PermissionsProxy<com.bralevo.activity.SplashActivity> {

    @Override
    public void startSyncRequestPermissionsMethod(com.bralevo.activity.SplashActivity source){
        // Starts the chain at code 1 (READ_EXTERNAL_STORAGE); each later request comes from
        // granted or denied as the previous result arrives, so only one permission is asked for at
        // a time.
        com.joker.api.Permissions4M.requestPermission(source, "android.permission.READ_EXTERNAL_STORAGE", 1);
    }

    /**
     * Every case from 1 to 11 only breaks, so an Intent delivered for any code leads to no action.
     */
    @Override
    public void intent(com.bralevo.activity.SplashActivity source, int requestCode, android.content.Intent intent){
        switch(requestCode){
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
            case 7:
                break;
            case 8:
                break;
            case 9:
                break;
            case 10:
                break;
            case 11:
                break;
        }
    }

    /**
     * Has the same empty switch as intent: no code, known or unknown, does anything here.
     */
    @Override
    public void rationale(com.bralevo.activity.SplashActivity source, int requestCode){
        switch(requestCode){
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
            case 7:
                break;
            case 8:
                break;
            case 9:
                break;
            case 10:
                break;
            case 11:
                break;
        }
    }

    /**
     * Returns false for every code, including codes outside 1 to 11, because each case only breaks
     * before the single return.
     */
    @Override
    public boolean customRationale(com.bralevo.activity.SplashActivity source, int requestCode){
        switch(requestCode){
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
            case 7:
                break;
            case 8:
                break;
            case 9:
                break;
            case 10:
                break;
            case 11:
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Reports the granted code to the activity and then requests the permission with the next
     * code; for example, a grant of code 3 (CAMERA) calls syncGranted(3) and then requests
     * READ_PHONE_STATE as code 4.
     */
    @Override
    public void granted(com.bralevo.activity.SplashActivity source, int requestCode){
        // A code outside 1 to 11 matches no case, so nothing is reported and no further permission
        // is requested.
        switch(requestCode){
            case 1:
                source.syncGranted(1);
                com.joker.api.Permissions4M.requestPermission(source, "android.permission.WRITE_EXTERNAL_STORAGE", 2);
                break;
            case 2:
                source.syncGranted(2);
                com.joker.api.Permissions4M.requestPermission(source, "android.permission.CAMERA", 3);
                break;
            case 3:
                source.syncGranted(3);
                com.joker.api.Permissions4M.requestPermission(source, "android.permission.READ_PHONE_STATE", 4);
                break;
            case 4:
                source.syncGranted(4);
                com.joker.api.Permissions4M.requestPermission(source, "android.permission.READ_CONTACTS", 5);
                break;
            case 5:
                source.syncGranted(5);
                com.joker.api.Permissions4M.requestPermission(source, "android.permission.WRITE_CONTACTS", 6);
                break;
            case 6:
                source.syncGranted(6);
                com.joker.api.Permissions4M.requestPermission(source, "android.permission.READ_CALL_LOG", 7);
                break;
            case 7:
                source.syncGranted(7);
                com.joker.api.Permissions4M.requestPermission(source, "android.permission.WRITE_CALL_LOG", 8);
                break;
            case 8:
                source.syncGranted(8);
                com.joker.api.Permissions4M.requestPermission(source, "android.permission.CALL_PHONE", 9);
                break;
            case 9:
                source.syncGranted(9);
                com.joker.api.Permissions4M.requestPermission(source, "android.permission.ACCESS_FINE_LOCATION", 10);
                break;
            case 10:
                source.syncGranted(10);
                com.joker.api.Permissions4M.requestPermission(source, "android.permission.ACCESS_COARSE_LOCATION", 11);
                break;
            // Code 11 is the last step: it reports the grant and requests nothing more.
            case 11:
                source.syncGranted(11);
                break;
        }
    }

    /**
     * Works like granted but calls syncDenied, so a denial does not stop the chain; for example,
     * denying code 5 still requests WRITE_CONTACTS as code 6.
     */
    @Override
    public void denied(com.bralevo.activity.SplashActivity source, int requestCode){
        switch(requestCode){
            case 1:
                source.syncDenied(1);
                com.joker.api.Permissions4M.requestPermission(source, "android.permission.WRITE_EXTERNAL_STORAGE", 2);
                break;
            case 2:
                source.syncDenied(2);
                com.joker.api.Permissions4M.requestPermission(source, "android.permission.CAMERA", 3);
                break;
            case 3:
                source.syncDenied(3);
                com.joker.api.Permissions4M.requestPermission(source, "android.permission.READ_PHONE_STATE", 4);
                break;
            case 4:
                source.syncDenied(4);
                com.joker.api.Permissions4M.requestPermission(source, "android.permission.READ_CONTACTS", 5);
                break;
            case 5:
                source.syncDenied(5);
                com.joker.api.Permissions4M.requestPermission(source, "android.permission.WRITE_CONTACTS", 6);
                break;
            case 6:
                source.syncDenied(6);
                com.joker.api.Permissions4M.requestPermission(source, "android.permission.READ_CALL_LOG", 7);
                break;
            case 7:
                source.syncDenied(7);
                com.joker.api.Permissions4M.requestPermission(source, "android.permission.WRITE_CALL_LOG", 8);
                break;
            case 8:
                source.syncDenied(8);
                com.joker.api.Permissions4M.requestPermission(source, "android.permission.CALL_PHONE", 9);
                break;
            case 9:
                source.syncDenied(9);
                com.joker.api.Permissions4M.requestPermission(source, "android.permission.ACCESS_FINE_LOCATION", 10);
                break;
            case 10:
                source.syncDenied(10);
                com.joker.api.Permissions4M.requestPermission(source, "android.permission.ACCESS_COARSE_LOCATION", 11);
                break;
            // Code 11 also ends the chain after a denial.
            case 11:
                source.syncDenied(11);
                break;
        }
    }
}
