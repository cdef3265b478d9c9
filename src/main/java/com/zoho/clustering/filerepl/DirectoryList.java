package com.zoho.clustering.filerepl;

import java.util.ArrayList;
import java.util.List;

// the base directories under replication; each one's id is its position
public class DirectoryList {

    private final List<String> dirNames = new ArrayList<>();

    public DirectoryList(String names) {
        for (String name : names.split(",")) {
            // an empty name would resolve against the filesystem root
            if (!name.isEmpty()) {
                dirNames.add(name);
            }
        }
    }

    public String getNameForId(int id) {
        return dirNames.get(id);
    }
}
