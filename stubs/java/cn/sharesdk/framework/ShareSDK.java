// Replaces ShareSDK's ShareSDK, which no registry serves: a plain stand-in written from the app's
// callers. The social share service is not used; OnekeyShare hands the content to the system share sheet.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
        // nothing to set up
    }
}
