/*
 * Sets up process-wide cloud sync and encryption state when the application starts, mostly by
 * filling static fields that other classes read. The request environment comes from the
 * authenticator, which also serves as the transfer policy.
 */
package com.miui;

import android.util.Log;

import e2ee.E2eeManager;

import e2ee.appkey.AppKeyServiceManager;

import app.cloudsync.AccountAuthenticator;
import app.cloudsync.SyncErrorHandler;
import app.request.RequestConfig;
import app.cloudsync.RequestEnv;
import app.cloudsync.RequestEnvState;

import config.CloudPolicy;

import app.provider.ServiceLocator;

import miuix.autodensity.AutoDensityApplication;

public class PhraseApplication extends AutoDensityApplication {
    public static PhraseApplication instance = null;

    public PhraseApplication() {
        c = new Object();
        d = new Object();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        SyncErrorHandler.errorPolicy = new CloudPolicy(23);
        SyncErrorHandler.networkPolicy = new CloudPolicy(25);
        AccountAuthenticator authenticator = new AccountAuthenticator();
        // The authenticator gets its token cache before createAuthenticator runs, so that call
        // already sees a non-null cache.
        authenticator.tokenCache = new ThreadLocal();
        SyncErrorHandler.transferPolicy = authenticator;
        RequestEnvState envState = authenticator.createAuthenticator();
        RequestEnv requestEnv;
        // A null state leaves RequestConfig.requestEnv null, so readers must handle a missing
        // environment.
        if (envState == null) {
            requestEnv = null;
        } else {
            requestEnv = new RequestEnv(envState);
        }
        RequestConfig.requestEnv = requestEnv;

        SyncErrorHandler.retryPolicy = new CloudPolicy(28);
        ServiceLocator.provider = new CloudPolicy(29);
        // instance is null until onCreate runs, so code reading it before the application starts
        // gets null.
        instance = this;
        RequestConfig.context = this;
        // The singleton is configured in place with its context, the app key namespace and the
        // application context. It is marked initialized last, so the flag becomes true only after
        // these fields are set.
        E2eeManager e2eeManager = E2eeManager.getInstance();
        Log.i("E2EEManager_Log", "init e2ee");
        e2eeManager.context = this;
        AppKeyServiceManager appKeyService = e2eeManager.appKeyServiceManager;
        appKeyService.namespace = "micloud";
        appKeyService.context = this.getApplicationContext();
        e2eeManager.initialized = true;
    }
}
