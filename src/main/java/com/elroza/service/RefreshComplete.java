/*
 * Callback receiving each category id the refresh service finishes.
 */
package com.elroza.service;

public interface RefreshComplete {
    void onRefreshComplete(String categoryID);
}
