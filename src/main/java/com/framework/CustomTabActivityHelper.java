package com.framework;

import android.app.Activity;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

/**
 * Keeps the Custom Tabs service bound while the activity is started, so tabs can be opened with a
 * session.
 */
public class CustomTabActivityHelper implements ServiceConnectionCallback {

    private CustomTabsServiceConnection mConnection;
    private CustomTabsClient mClient;
    private CustomTabsSession mCustomTabsSession;

    /**
     * Binds nothing when no browser on the device offers the Custom Tabs service.
     */
    public void bindCustomTabsService(Activity activity) {
        if (mConnection != null) {
            return;
        }
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null) {
            return;
        }
        mConnection = new ServiceConnection(this);
        CustomTabsClient.bindCustomTabsService(activity, packageName, mConnection);
    }

    public void unbindCustomTabsService(Activity activity) {
        if (mConnection == null) {
            return;
        }
        activity.unbindService(mConnection);
        mClient = null;
        mCustomTabsSession = null;
        mConnection = null;
    }

    /**
     * Null while the service is not connected; the tab then opens without a session.
     */
    public CustomTabsSession getSession() {
        if (mClient == null) {
            mCustomTabsSession = null;
        } else if (mCustomTabsSession == null) {
            mCustomTabsSession = mClient.newSession(null);
        }
        return mCustomTabsSession;
    }

    @Override
    public void onServiceConnected(CustomTabsClient client) {
        mClient = client;
    }

    @Override
    public void onServiceDisconnected() {
        mClient = null;
        mCustomTabsSession = null;
    }
}
