/*
 * Plain holder for one result: integer type, week and count fields, a double seconds value, a
 * float RMS value and three coordinate arrays. All of them are read and written only through
 * getters and setters.
 */
package cn.gov.zentatra.bean;

public class MyRtdResult {

    private int posType;
    private int gpsWeek;
    private int nPrn;
    private double gpsSecond;
    private float posRms;
    /**
     * The arrays are stored and returned by reference. A caller that changes an array after
     * setting it, or one taken from a getter, also changes this object's data.
     */
    private double[] coorDMS;
    private double[] coorXYZ;
    private double[] coorD;

    public double[] getCoorD() {
        return coorD;
    }

    public double[] getCoorDMS() {
        return coorDMS;
    }

    public double[] getCoorXYZ() {
        return coorXYZ;
    }

    public double getGpsSecond() {
        return gpsSecond;
    }

    public int getGpsWeek() {
        return gpsWeek;
    }

    public float getPosRms() {
        return posRms;
    }

    public int getPosType() {
        return posType;
    }

    public int getnPrn() {
        return nPrn;
    }

    public void setCoorD(double[] coorD) {
        this.coorD = coorD;
    }

    public void setCoorDMS(double[] coorDMS) {
        this.coorDMS = coorDMS;
    }

    public void setCoorXYZ(double[] coorXYZ) {
        this.coorXYZ = coorXYZ;
    }

    public void setGpsSecond(double gpsSecond) {
        this.gpsSecond = gpsSecond;
    }

    public void setGpsWeek(int gpsWeek) {
        this.gpsWeek = gpsWeek;
    }

    public void setnPrn(int nPrn) {
        this.nPrn = nPrn;
    }

    public void setPosRms(float posRms) {
        this.posRms = posRms;
    }

    public void setPosType(int posType) {
        this.posType = posType;
    }
}
