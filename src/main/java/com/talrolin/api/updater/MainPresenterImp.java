/*
 * Decides whether a newer APK should be offered, then drives the view through the check, download
 * and install states. onResume and reconnect events start a version check through the interactor.
 * Its result is compared with the installed version code, and the Updater's DownloadManager status
 * then picks one path: offer install, show progress, or save the download details and offer a
 * download. The presenter registers itself as network listener and download listener; onDestroy
 * removes both and disposes any pending request. setView must run first, because it creates the
 * Updater that most methods use.
 */
package com.talrolin.api.updater;

import android.app.DownloadManager;

import com.framework.CPreference;
import com.framework.Logger;
import com.framework.SchedulerProvider;
import com.framework.network.NNetworkInfo;
import com.framework.network.NetworkManager;
import com.framework.network.NetworkStateReceiverListener;
import com.talrolin.mobilemiosk.BuildConfig;

import io.reactivex.rxjava3.disposables.Disposable;

public class MainPresenterImp implements MainPresenter, NetworkStateReceiverListener, Updater.DownloadListener {
    private final static String TAG = "MainPresenterImp";

    private final UpdaterInteractor interactor;
    /**
     * Non-null and not disposed only while a check is in flight; doCheckVersion uses this to
     * refuse a second concurrent request, and both callbacks reset it to null.
     */
    private Disposable versionRequest = null;
    private MainView view;
    private final NetworkManager networkManager;
    private final CPreference preferences;
    /**
     * Keeps repeated onResume calls from adding this presenter to the network manager more than
     * once.
     */
    private boolean listenerIsSet = false;
    private boolean isCheckStarted = false;
    private Updater updater;
    private SchedulerProvider schedulers;

    public MainPresenterImp(SchedulerProvider schedulers,UpdaterInteractor interactor, NetworkManager networkManager, CPreference preferences) {
        this.schedulers=schedulers;

        this.interactor = interactor;
        this.networkManager = networkManager;
        this.preferences = preferences;
    }

    @Override
    public void setView(MainView view) {
        this.view = view;
        // The Updater is built from the view's context, so this call must come before anything
        // that touches updater, onDestroy included.
        updater = new UpdaterImp(view.getContext(),schedulers);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        networkManager.removeListener(this);
        endCheckVersion();
        updater.removeDownloadListener(this);
    }

    /**
     * Returns true only when a live request was actually disposed; the callers in this class
     * ignore the result.
     */
    private boolean endCheckVersion() {
        if (null == versionRequest || versionRequest.isDisposed())
            return false;

        versionRequest.dispose();
        versionRequest = null;
        Logger.d(TAG, "endCheckVersion");
        return true;
    }

    @Override
    public void onResume() {
        checkVersion();

        if (!listenerIsSet) {
            networkManager.addListener(this);
            listenerIsSet = true;
        }
    }

    private void checkVersion() {
        // only the first call starts a version check
        if (isCheckStarted)
            return;

        // isCheckStarted is set once a request is sent and never cleared in this class. Later
        // calls from network or download events therefore return early, and only
        // checkVersionShowInfoNotAvailable can start another check.
        doCheckVersion(false);
    }

    /**
     * Unlike checkVersion, this skips the isCheckStarted guard and tells the view when the
     * installed version is already current.
     */
    @Override
    public void checkVersionShowInfoNotAvailable() {
        doCheckVersion(true);
    }

    /**
     * Returns without sending a request for the Play Store build, when offline, or while a request
     * is still live. Otherwise it hides old update UI and clears the updater's saved state before
     * the new request.
     */
    private void doCheckVersion(boolean showNoNeedForUpdate) {
        if(BuildConfig.GOOGLE_PLAY_STORE)
        {
            //Do not do any logic if it is google play store version!!!
            Logger.d(TAG, "checkVersion: GOOGLE_PLAY_STORE: EXIT!!!");
            return;
        }

        if(!this.networkManager.isNetworkAvailable())
        {
            Logger.d(TAG, "checkVersion: Network IS NOT Available");
            return;
        }

        if (null != versionRequest && !versionRequest.isDisposed()) {
            Logger.d(TAG, "checkVersion: IN PROGRESS");
            return;
        }

        Logger.d(TAG, "checkVersion getUpdateInfo");

        view.hideUpdateInfo();

        updater.clearEverything();

        isCheckStarted = true;
        versionRequest = interactor.update(updaterInfo -> {
            Logger.d(TAG, "getUpdateInfo:" + updaterInfo);

            // The check is finished, so the request is released; nulling it lets the in-progress
            // guard in doCheckVersion accept a later check.
            if (null != versionRequest) {
                versionRequest.dispose();
            }

            versionRequest = null;

            if (isUpdateAvailable(updaterInfo)) {
                proceedWithUpdate(updaterInfo);
            } else {
                updater.clearEverything();

                if(showNoNeedForUpdate) {
                    view.showYourSystemIsUpToDate();
                }
            }

            return null;
        }, (Throwable e) -> {
            // On error nothing is shown to the user; only the request slot is released.
            if (null != versionRequest) {
                versionRequest.dispose();
            }

            versionRequest = null;
            return false;
        });
    }

    @Override
    public void setUserIsTester(boolean isTester) {
        updater.setUserTester(isTester);
    }

    /**
     * Order matters: a finished download is offered for install first, and a pending, paused or
     * running one only reattaches the listener and shows progress. Only when neither holds are new
     * download details saved.
     */
    public void proceedWithUpdate(UpdaterInfo updaterInfo) {
        if (isApkDownloadedAndReadyToInstall()) {
            setViewDownloadedAndReadyToInstall();
        } else if (updateInProgress() ) {
            updater.addDownloadListener(this);
            view.showProgressbarUpdater();
        } else {
            prepareForDownload(updaterInfo);
        }
    }

    /**
     * Saves checksum, URL, debug flag and size from the server info for a later requestDownload.
     * The view shows a retry prompt instead of a plain offer when the stored status is
     * STATUS_FAILED.
     */
    private void prepareForDownload(UpdaterInfo updaterInfo) {
        if (isDownloadFailed()) {
            view.showDownloadFailedTryAgain();
        } else {
            view.showDownloadUpdateAvailable();
        }

        updater.clearEverything();

        updater.saveMD5(updaterInfo.getChecksum());
        updater.saveUrlApk(updaterInfo.getUrl());
        updater.saveDebugDownload(updaterInfo.getDebug());
        updater.saveDownloadSize(updaterInfo.getByte_size());
        updater.addDownloadListener(this);
    }

    private boolean isApkDownloadedAndReadyToInstall() {
        int downloadStatus = updater.getDownloadStatus();

        return downloadStatus == DownloadManager.STATUS_SUCCESSFUL;
    }

    private boolean updateInProgress() {
        int downloadStatus = updater.getDownloadStatus();

        return downloadStatus == DownloadManager.STATUS_PENDING ||
                downloadStatus == DownloadManager.STATUS_PAUSED ||
                downloadStatus == DownloadManager.STATUS_RUNNING;
    }

    private boolean isUpdateAvailable(UpdaterInfo updaterInfo) {
        // VERSION_CODE is the installed version code
        if (updater.isUserTester()) {
            // Testers also accept debug builds. Example: server version 1003 with debug true is
            // offered to a tester but not to others. The installed version or lower is never offered.
            return BuildConfig.VERSION_CODE < updaterInfo.getVersion();
        }
        else {
            // Example with installed code 1002: server 1003 with debug false gives true, server
            // 1003 with debug true gives false, and server 1002 gives false.
            return !updaterInfo.getDebug() && BuildConfig.VERSION_CODE < updaterInfo.getVersion();
        }
    }

    private boolean isDownloadFailed() {
        return updater.getDownloadStatus() == DownloadManager.STATUS_FAILED;
    }

    private void setViewDownloadedAndReadyToInstall() {
        view.showInstallUpdate();
    }

    @Override
    public void downloadUpdate() {
        updater.requestDownload();
    }

    @Override
    public void installUpdate() {
        updater.startInstallation();
    }

    @Override
    public void onNetworkStateChange(NNetworkInfo networkInfo) {
        // On reconnect checkVersion runs, but it returns at once once a check has started; on
        // disconnect any pending request is cancelled and the update UI hidden.
        if (networkInfo.isConnected()) {
            Logger.d(TAG, "onNetworkStateChange: CONNECTED");
            checkVersion();
        } else {
            Logger.d(TAG, "onNetworkStateChange: DISCONNECTED");
            endCheckVersion();
            view.hideUpdateInfo();
        }
    }

    @Override
    public void downloadStarted() {
        view.showProgressbarUpdater();
    }

    @Override
    public void downloadSuccessfully() {
        setViewDownloadedAndReadyToInstall();
    }

    @Override
    public void downloadFailed() {
        Logger.d(TAG, "downloadFailed ");
        // A failed download leads to a new check only while the network is up; otherwise the
        // update UI is simply hidden.
        if (networkManager.isNetworkAvailable())
            checkVersion();
        else
            view.hideUpdateInfo();
    }

    @Override
    public void downloadProgress(int progressPercent) {
        view.updateProgressbarUpdater(progressPercent);
    }
}
