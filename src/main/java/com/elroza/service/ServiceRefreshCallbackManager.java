/*
 * Process-wide registry of RefreshComplete listeners. NewsRefreshService calls
 * notifyToAllServiceSubscribers with a category id after each RefreshData task, and every
 * registered listener gets it in order.
 */
package com.elroza.service;

import java.util.ArrayList;
import java.util.List;

public class ServiceRefreshCallbackManager {

    private static ServiceRefreshCallbackManager serviceRefreshCallbackManager;
    private List<RefreshComplete> completes;

    public static ServiceRefreshCallbackManager getInstance() {
        if (serviceRefreshCallbackManager == null) {
            serviceRefreshCallbackManager = new ServiceRefreshCallbackManager();
        }
        return serviceRefreshCallbackManager;
    }

    public ServiceRefreshCallbackManager() {
        completes = new ArrayList<>();
    }

    /**
     * Removing first keeps each listener in the list once and moves a re-added one to the end.
     */
    public void addServiceRefreshListener(RefreshComplete complete) {
        if (completes.contains(complete)) {
            completes.remove(complete);
        }
        completes.add(complete);
    }

    public void removeServiceRefreshListener(RefreshComplete complete) {
        if (completes.contains(complete)) {
            completes.remove(complete);
        }
    }

    /**
     * The list is iterated directly, so a listener must not add or remove listeners from inside
     * onRefreshComplete.
     */
    public void notifyToAllServiceSubscribers(String catID) {
        if (completes.size() > 0) {
            for (RefreshComplete complete: completes) {
                complete.onRefreshComplete(catID);
            }
        }
    }
}
