package com.sylarix.androidframe.framework.model.file.config;

/**
 * Describes a file for FileUtil.getFile: which base directory (see FileUtil for the types),
 * the path below it, and whether missing parent folders are created.
 */
public class FileConfig {

    /**
     * Until set, the values are false, 0 and null. The meaning of directoryType is defined by
     * FileUtil.
     */
    private boolean autoCreate;
    private int directoryType;
    private String childPath;

    public void setAutoCreate(boolean autoCreate) {
        this.autoCreate = autoCreate;
    }

    public boolean isAutoCreate() {
        return autoCreate;
    }

    public void setDirectoryType(int directoryType) {
        this.directoryType = directoryType;
    }

    public int getDirectoryType() {
        return directoryType;
    }

    public void setChildPath(String childPath) {
        this.childPath = childPath;
    }

    public String getChildPath() {
        return childPath;
    }
}
