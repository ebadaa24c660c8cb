/* Stand-in for the connectivity checker library: it reports Android's own network changes and pings nothing. */
package com.treebo.internetavailabilitychecker;

public interface InternetConnectivityListener {
    void onInternetConnectivityChanged(boolean isConnected);
}
