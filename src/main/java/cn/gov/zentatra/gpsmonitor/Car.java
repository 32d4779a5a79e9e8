/*
 * Carries a vehicle between screens as a Parcel of three strings, or as a field-by-field copy.
 */
package cn.gov.zentatra.gpsmonitor;

import android.os.Parcel;
import android.os.Parcelable;

/** A monitored vehicle: its id on the vehicle server, plate number and department. */
public class Car implements Parcelable {
    public String id;
    public String plateNumber;
    public String department;

    public Car() {
    }

    /**
     * Reads the strings in the order writeToParcel writes them (id, plate, department); changing
     * one order without the other swaps the fields.
     */
    protected Car(Parcel in) {
        id = in.readString();
        plateNumber = in.readString();
        department = in.readString();
    }

    /**
     * Gives a new Car that holds the same three strings, so reassigning the copy's fields leaves
     * the original alone.
     */
    public Car copy() {
        Car car = new Car();
        car.id = id;
        car.plateNumber = plateNumber;
        car.department = department;
        return car;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(plateNumber);
        dest.writeString(department);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Car> CREATOR = new Creator<Car>() {
        @Override
        public Car createFromParcel(Parcel in) {
            return new Car(in);
        }

        @Override
        public Car[] newArray(int size) {
            return new Car[size];
        }
    };
}
