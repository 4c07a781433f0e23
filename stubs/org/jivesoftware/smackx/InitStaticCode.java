// Stand-in for aSmack's org.jivesoftware.smackx.InitStaticCode (not in Smack 3.2.1). Smack registers its
// managers with new connections from static initialisers of the startup classes in smack-config.xml; aSmack
// cannot rely on that file on Android, so the startup classes the app uses are loaded here with the app's
// class loader, which runs those initialisers.
package org.jivesoftware.smackx;

import android.content.Context;
import android.util.Log;

public class InitStaticCode {

    /**
     * Only three classes are loaded here. aSmack's list also loads others, such as the multi-user
     * chat and XHTML managers.
     */
    private static final String[] STARTUP_CLASSES = {
            "org.jivesoftware.smackx.ServiceDiscoveryManager",
            "org.jivesoftware.smack.PrivacyListManager",
            "org.jivesoftware.smackx.filetransfer.FileTransferManager",
    };

    public static void initStaticCode(Context context) {
        ClassLoader loader = context.getClassLoader();
        for (String name : STARTUP_CLASSES) {
            try {
                Class.forName(name, true, loader);
            } catch (ClassNotFoundException e) {
                Log.w("InitStaticCode", "cannot load " + name, e);
            }
        }
    }
}
