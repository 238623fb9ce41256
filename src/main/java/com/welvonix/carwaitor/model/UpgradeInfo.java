/*
 * Holds one app upgrade offer: the version text, whether it is forced, a download url and a
 * description, all set once in the constructor and only read afterwards.
 */
package com.welvonix.carwaitor.model;

import java.io.Serializable;

/**
 * Serializable, so an instance can be written as a whole with Java serialization.
 */
public class UpgradeInfo implements Serializable {
    private String version;
    private boolean forceUpgrade;
    private String url;
    private String description;

    public UpgradeInfo(String version, boolean forceUpgrade, String url, String description) {
        this.version = version;
        this.forceUpgrade = forceUpgrade;
        this.url = url;
        this.description = description;
    }

    public String getVersion() {
        return version;
    }

    public boolean isForceUpgrade() {
        return forceUpgrade;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }
}
