/*
 * Holds a named feature with an integer memory address and a geometry type code. Equality and
 * hashing use only name and address, so features differing only in type compare equal.
 */
package com.mirora.support;

public class BoldFeature {

    /**
     * Type codes are distinct powers of two: 1, 2 and 4.
     */
    public final static int TYPE_POINT = 1;
    public final static int TYPE_LINE = 2;
    public final static int TYPE_POLYGON = 4;
    
    private int memAddress = 0;
    private String name;
    private int type = BoldFeature.TYPE_LINE;

    public BoldFeature(int memAddress, String name, int type) {
        super();
        this.memAddress = memAddress;
        this.name = name;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        boolean flag = false;
        if (o == this) {
            flag = true;
        } else if (o == null) { 
            flag = false;
        } else if (o instanceof BoldFeature) {
            BoldFeature boldInfo = (BoldFeature) o;
            // Names match when both are null or equal by equals; the type field is never compared.
            if (name == null && boldInfo.name == null
                    || (name != null && name.equals(boldInfo.name))) {
                if (memAddress == boldInfo.memAddress) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    @Override
    public int hashCode() {
        // Matches equals: for a null name and address 5 this gives 0 + 5 = 5.
        return 31 * (name == null ? 0 : name.hashCode()) + memAddress;
    }

    public int getMemAddress() {
        return memAddress;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        // A null name is printed as "null", e.g. "5 null".
        str.append(memAddress).append(" ").append(name);
        return str.toString();
    }
}
