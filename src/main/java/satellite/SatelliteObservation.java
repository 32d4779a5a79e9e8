package satellite;

/**
 * One satellite of an epoch: its position in the sky from GnssStatus and its signals from the
 * GNSS measurements, per band (L1, L2, L3).
 */
public class SatelliteObservation {
    public final String constellation;
    public int svid;
    public float azimuth;
    public float elevation;
    public int stateFlags;
    public int cn0L1;
    public int cn0L2;
    public int cn0L3;
    public double phaseL1;
    public double phaseL2;
    public double phaseL3;
    public double pseudorangeL1;
    public double pseudorangeL2;
    public double pseudorangeL3;
    public double codeL1;
    public double dopplerL1;

    public SatelliteObservation(String constellation, int svid, int stateFlags, int cn0L1,
            double phaseL1, double pseudorangeL1, double dopplerL1) {
        this.constellation = constellation;
        this.svid = svid;
        this.stateFlags = stateFlags;
        this.cn0L1 = cn0L1;
        this.phaseL1 = phaseL1;
        this.pseudorangeL1 = pseudorangeL1;
        this.dopplerL1 = dopplerL1;
    }
}
