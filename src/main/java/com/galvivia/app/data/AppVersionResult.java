/*
 * Wraps an app version reply: the inherited DataResult part plus one AppVersionData holding a
 * version string and a PackageFileData.
 */
package com.galvivia.app.data;

import java.io.Serializable;

public class AppVersionResult extends DataResult implements Serializable{
    private AppVersionData Data;

    public AppVersionData getData() {return Data;}

    public void setData(AppVersionData data) {Data = data;}

    /**
     * A non-static inner class, so each instance needs an enclosing AppVersionResult to be
     * created.
     */
    public class AppVersionData implements Serializable {
        private String Version;
        private PackageFileData APKFile;

        public String getVersion() {return Version;}

        public void setVersion(String version) {Version = version;}

        public PackageFileData getAPKFile() {return APKFile;}

        public void setAPKFile(PackageFileData APKFile) {this.APKFile = APKFile;}
    }


}
