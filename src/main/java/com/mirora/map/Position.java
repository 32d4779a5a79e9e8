package com.mirora.map;

import android.location.LocationManager;
import android.os.Parcel;
import android.os.Parcelable;

import com.mirora.util.CoordinateConverter;
import com.mirora.location.TKLocationManager;

import java.io.Serializable;

/**
 * Contains geographic coordinates (latitude and longitude).
 */
public class Position implements Parcelable, Serializable {
    
	private static final long SERIAL_VERSION = 1L;
	
	public static final Parcelable.Creator<Position> CREATOR = new Creator<Position>() {
        
        @Override
        public Position createFromParcel(Parcel source) {
            return new Position(source);
        }

        @Override
        public Position[] newArray(int size) {
            return new Position[size];
        }
    };
    
	
	
	/**
	 * position accuracy
	 */
	public float accuracy = 0;
    /**
     * Computes great circle (straight line) distance between two points on the Earth surface. 
     * @param lat1 latitude of point1
     * @param lon1 longitude of point1
     * @param lat2 latitude of point2
     * @param lon2 longitude of point2
     * @return distance in meters
     */
    public static double distanceBetween(double lat1, double lon1, double lat2, double lon2) {
    	// Spherical law of cosines: t is the central angle in radians between the two points.
    	double t = Math.acos(Math.min(1.0, Math.max(-1.0, Math.sin(deg2rad(lat1))*Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1))*Math.cos(deg2rad(lat2))*Math.cos(deg2rad(lon1-lon2)))));
    	
    	// nautical miles -> statute miles -> meters
    	return rad2deg(t)*60*1.1515*1609.344;
    }
    
    
    /**
     * A null point gives 2.1474836E9, about Integer.MAX_VALUE; otherwise results[0] is truncated
     * to a whole number.
     */
    public static float distanceBetween(Position position1, Position position2) {
        if (position1 == null || position2 == null) {
            return 2.1474836E9F;
        }
        float[] results = new float[1];
        TKLocationManager.distanceBetween(position1.getLat(), position1.getLon(), position2.getLat(), position2.getLon(), results);
        return (int) results[0];
    }
    
    /*
     *  Converts decimal degrees to radians
     */
    public static double deg2rad(double deg) {
        return (deg / 180.0 * Math.PI);
    }

    /**
     * Converts radian to decimal degrees
     */
    public static double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }
    
	private long tileX = 0;
	
	private long tileY = 0;
	
	/**
	 * Geographic latitude in WGS-84 Datum
	 * [-90 ... 90]
	 */
	public double lat;
	
	/**
	 * Geographic longitude in WGS-84 Datum
	 * [-180 ... 180]
	 */
	public double lon;
	
	
	
	/**
	 * position type, 0: gps, 1: Mirora, 2: other
	 */
	public int type = 2;
	
	private boolean altitudeSet;
	private double altitude;
	
    private boolean speedSet;
    private float speed;
	
	
	public Position(double latitude, double longitude) {
		this(latitude, longitude, 0);
	}
	
	/**
	 * Tile coordinates are kept exactly as given; only completelyEquals reads them.
	 */
	public Position(long tx, long ty) {
	    this(CoordinateConverter.toDegrees(tx), CoordinateConverter.toDegrees(ty));
	    this.tileX = tx;
	    this.tileY = ty;
	}
	
	/**
	 * Creates position at geographical coordinates with specified accuracy
	 * (geographical coordinates are specified in the WGS-84 datum)
	 * @param latitude geographical latitude in degrees between -90 and 90 
	 * @param longitude geographical longitude in degrees between -180 and 180
	 */
	public Position(double latitude, double longitude, float accuracy) {
		
		// Wraps instead of clamping: latitude 100 gives (100+270)%180-90 = -80 and longitude 190
		// gives (190+540)%360-180 = -170. Java % keeps the sign, so latitudes below -270 or
		// longitudes below -540 stay out of range.
		this.lat = latitude == 90.0 ? 90.0 : (latitude+90.0+180)%180 - 90;
		this.lon = (longitude+180.0+360)%360 - 180;
		
		
		this.accuracy = accuracy;
		altitudeSet = false;
	    speedSet = false;
	}
	
	
	public final double getLat() {
		return lat;
	}
	
	public final double getLon() {
		return lon;
	}
	
	
	public void setProvider(String provider) {
	    if (LocationManager.GPS_PROVIDER.equals(provider)) {
	        type = 0;
	    } else if ("Mirora".equals(provider)) {
	        type = 1;
	    } else {
	        type = 2;
	    }
	}
	/**
	 * altitude is copied, but hasAltitude and the speed fields keep their current values.
	 */
	public void copyPosition(Position position) {
	    lat = position.lat;
	    lon = position.lon;
	    accuracy = position.accuracy;
	    type = position.type;
	    tileX = position.tileX;
	    tileY = position.tileY;
	    altitude = position.getAltitude();
	}
	
	/**
	 * A comma wins over a space and the split is at its first occurrence. Input with neither makes
	 * substring(0, -1) throw. accuracy and type keep their field defaults.
	 */
	public Position(String latlonString) {
	    int splitIndex = -1;
	    String splitString = null;
	    if (latlonString.indexOf(",")>-1) {
	        splitString = ",";
	        splitIndex = latlonString.indexOf(",");
	    } else if (latlonString.indexOf(" ")>-1) {
            splitString = " ";
            splitIndex = latlonString.indexOf(" ");
        }
	    lat = Double.parseDouble(latlonString.substring(0, splitIndex));
	    lat = lat == 90.0 ? 90.0 : (lat+90.0+180)%180 - 90;
        lon = Double.parseDouble(latlonString.substring(splitIndex+splitString.length()));
        lon = (lon+180.0+360)%360 - 180;
	}
	
	/**
	 * Check if two points are equal by geographical coordinates
	 * @param o
	 */
	public boolean equals(Object o) {
		if(o==null)
			return false;
		if (this.getClass() != o.getClass())
			return false;
		Position p = (Position)o;
		// Tolerance of 0.0001 degrees per axis, so equality is not transitive. The getClass check
		// keeps subclasses from ever being equal.
		if (Math.abs(p.lat-lat)<=0.0001D && Math.abs(p.lon-lon)<=0.0001D) { 
			return true;
		}
		return false;
	}
	
	/**
	 * Check whether positions have the same non-zero tile coordinates
	 * @param position specified position
	 * @return true if the positions are identical completely
	 */
	public boolean completelyEquals(Position position) {
	  // A (0,0) tile pair means unset, so two positions without tile coordinates are never
	  // completely equal.
	  if (this.tileX == 0 && this.tileY == 0) {
	    return false;
	  }
	  if (position.tileX == 0 && position.tileY == 0) {
        return false;
      }
		return (this.tileX == position.tileX && this.tileY == position.tileY);
	}
	
	public int hashCode() {
		int hash = 7;
        // Scaled by 10000 and truncated, so lat 39.9 contributes 399000.
        hash = 97 * hash + (int)(lat * 10000);
        hash = 97 * hash + (int)(lon * 10000);
        return hash;
    }
	
	/**
	 * Only lat, lon and accuracy carry over. type resets to 2, tile coordinates to 0, and altitude
	 * and speed are unset.
	 */
	public Position clone() {
	    return new Position(this.lat, this.lon, this.accuracy);
	}
	
	/**
	 * Gets position accuracy
	 * @return position accuracy
	 */
    public float getAccuracy() {
    	return accuracy;
    }
    
    /**
     * Sets the accuracy of this position.
     * @param accuracy accuracy
     */
    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }
    
    /**
     * Gets the altitude of this position.
     * @return altitude value
     */
    public double getAltitude() {
        return altitude;
    }
    
    /**
     * Gets if the position has an altitude value set. 
     * @return if has altitude
     */
    public boolean hasAltitude() {
        return altitudeSet;
    }
    
    /**
     * Sets the altitude of this position.
     * @param altitude altitude
     */
    public void setAltitude(double altitude) {
        this.altitude = altitude;
        altitudeSet = true;
    }
    
    /**
     * Gets the speed.
     * @return speed
     */
    public float getSpeed() {
        return speed;
    }
    
    public boolean hasSpeed() {
        return speedSet;
    }
    
    public void setSpeed(float speed) {
        this.speed = speed;
        speedSet = true;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match Position(Parcel). Tile coordinates, altitude and speed are not written
        // and are lost across a parcel.
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lon);
        dest.writeFloat(this.accuracy);
        dest.writeInt(type);
    }

    /**
     * Values are taken as written, without the wrapping the other constructors apply.
     */
    public Position(Parcel src) {
        this.lat = src.readDouble();
        this.lon = src.readDouble();
        this.accuracy = src.readFloat();
        this.type = src.readInt();
    }

    public int getType() {
        return type;
    }
    
    /**
     * accuracy, type, altitude and speed are not copied; they start as 0, 2 and unset.
     */
    public Position(Position position) {
        this(position.getLat(), position.getLon());
        this.tileX = position.tileX;
        this.tileY = position.tileY;
    }
    
    @Override
    public String toString() {
        return lat+" "+lon;
    }
}
