/*
 * Plain data holder for a crash log entry: user id, IP, log level, logger name and message, plus a
 * nested block of device details. Every field is read and written only through getters and
 * setters.
 */
package cn.gov.zentatra.bean;

public class CrashBean {

    private String userId;

    private String ip;

    /**
     * Defaults to "error" until setLoglevel replaces it, so an entry built without setting a level
     * still carries one.
     */
    private String loglevel = "error";

    private String logger;

    private String logmessage;

    /**
     * Null until setErrParm is called. The getter returns the same instance that was set, not a
     * copy.
     */
    private ErrParmBean errParm;

    public ErrParmBean getErrParm() {
        return errParm;
    }

    public String getIp() {
        return ip;
    }

    public String getLogger() {
        return logger;
    }

    public String getLoglevel() {
        return loglevel;
    }

    public String getLogmessage() {
        return logmessage;
    }

    public String getUserId() {
        return userId;
    }

    public void setErrParm(ErrParmBean errParm) {
        this.errParm = errParm;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLogger(String logger) {
        this.logger = logger;
    }

    public void setLoglevel(String loglevel) {
        this.loglevel = loglevel;
    }

    public void setLogmessage(String logmessage) {
        this.logmessage = logmessage;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Device details for the crash entry. It is a static nested class, so it can be created
     * without an outer CrashBean.
     */
    public static class ErrParmBean {

        private String manufacturer;

        private String model;

        private String uniqueDeviceId;

        private String abis;

        private String macAddress;

        /**
         * Unlike the other fields, this name starts with a capital letter, so any serializer that
         * maps by field name uses that exact spelling.
         */
        private String AndroidID;

        public String getAbis() {
            return abis;
        }

        public String getAndroidID() {
            return AndroidID;
        }

        public String getMacAddress() {
            return macAddress;
        }

        public String getManufacturer() {
            return manufacturer;
        }

        public String getModel() {
            return model;
        }

        public String getUniqueDeviceId() {
            return uniqueDeviceId;
        }

        public void setAbis(String abis) {
            this.abis = abis;
        }

        public void setAndroidID(String androidID) {
            AndroidID = androidID;
        }

        public void setMacAddress(String macAddress) {
            this.macAddress = macAddress;
        }

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setUniqueDeviceId(String uniqueDeviceId) {
            this.uniqueDeviceId = uniqueDeviceId;
        }
    }

}
