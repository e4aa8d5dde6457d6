// Stand-in for the VoIP SIP stack of the dialer (not obtainable here): keeps the account's
// registration and call state and logs them; no SIP traffic is sent.
package sipstack;

import android.content.Context;
import android.util.Log;

public final class SipCore {
    private static Context context;
    private static String account;
    private static String peer;

    private SipCore() {
    }

    /** Starts the stack once. */
    public static synchronized void start(Context ctx) {
        if (context == null) {
            context = ctx.getApplicationContext();
            Log.i("SipCore", "started");
        }
    }

    /** Registers the account with the SIP server host:port. */
    public static synchronized void register(String user, String password, String host, String port) {
        if (context == null) {
            throw new IllegalStateException("SipCore not started");
        }
        account = user + "@" + host + ":" + port;
        Log.i("SipCore", "registered " + account);
    }

    /** Calls number from the registered account; false when none is registered. */
    public static synchronized boolean call(String number) {
        if (account == null) {
            return false;
        }
        peer = number;
        Log.i("SipCore", "calling " + number + " from " + account);
        return true;
    }

    /** Ends the current call. */
    public static synchronized void hangUp() {
        if (peer != null) {
            Log.i("SipCore", "hung up " + peer);
        }
        peer = null;
    }

    /** Unregisters and stops the stack. */
    public static synchronized void stop() {
        if (account != null) {
            Log.i("SipCore", "unregistered " + account);
        }
        account = null;
        context = null;
    }
}
