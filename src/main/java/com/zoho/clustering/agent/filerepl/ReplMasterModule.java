/*
 * Builds the list of replicated base directories from the filerepl.dirs system property, through
 * one shared instance.
 */
package com.zoho.clustering.agent.filerepl;

import com.zoho.clustering.filerepl.DirectoryList;

public class ReplMasterModule {

    private static final ReplMasterModule INST = new ReplMasterModule();

    public static ReplMasterModule getInst() {
        return INST;
    }

    public DirectoryList getDirectoryList() {
        // The list is rebuilt on each call, so later property changes are picked up.
        return new DirectoryList(System.getProperty("filerepl.dirs", ""));
    }
}
