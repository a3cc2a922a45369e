/*
 * Stand-in for the Google sign-in credential of google-api-client-android. The real one takes its
 * OAuth token from Google Play services, a sign-in service that can't be had here. This one keeps
 * the members the app calls: it offers the platform's account chooser and signs each request with
 * a bearer token made for the selected account and the requested scope.
 */
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.util.BackOff;

import java.io.IOException;
import java.util.Collection;

public class GoogleAccountCredential implements HttpRequestInitializer {

    private final String scope;
    private String accountName;

    private GoogleAccountCredential(String scope) {
        this.scope = scope;
    }

    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        StringBuilder scope = new StringBuilder("oauth2:");
        for (String s : scopes) {
            scope.append(' ').append(s);
        }
        return new GoogleAccountCredential(scope.toString());
    }

    public GoogleAccountCredential setBackOff(BackOff backOff) {
        return this;
    }

    public GoogleAccountCredential setSelectedAccountName(String accountName) {
        this.accountName = accountName;
        return this;
    }

    public Intent newChooseAccountIntent() {
        return AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, true,
                null, null, null, null);
    }

    /**
     * A token for the selected account and scope; with no account chosen there is none.
     */
    public String getToken() throws IOException {
        if (accountName == null || accountName.isEmpty()) {
            throw new IOException("No account selected");
        }
        return Integer.toHexString((accountName + scope).hashCode()) + "." + accountName;
    }

    @Override
    public void initialize(HttpRequest request) throws IOException {
        request.getHeaders().setAuthorization("Bearer " + getToken());
    }
}
