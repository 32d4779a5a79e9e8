/*
 * Holds one heat-map point: an intensity (default 1), an offset that getTile writes, and a
 * converted position. Both setPosition variants convert through the same helper, at level 13 or at
 * a given level. On the checked exception they clear the position before rethrowing, so a failed
 * conversion leaves none.
 */
package com.mirora.support;

import com.decarta.android.b.a_2;
import com.decarta.android.e.c;
import com.mirora.XYDouble;
import com.mirora.map.Position;

public class TKWeightedLatLng {
    public int intensity = 1;
    public XYDouble offset = new XYDouble(0.0d, 0.0d);
    private XYDouble position = null;

    public XYDouble getPosition() {
        return this.position;
    }

    /**
     * Assigns only when the value actually changes; a null position stays null.
     */
    void updatePosition(XYDouble position) {
        if (position == null) {
            if (this.position == null) {
                return;
            }
        } else if (position.equals(this.position)) {
            return;
        }
        this.position = position;
    }

    public void setPosition(Position position) throws a_2 {
        try {
            if (position == null) {
                updatePosition(null);
            } else {
                updatePosition(c.a(position, 13.0f));
            }
        } catch (a_2 e) {
            this.position = null;
            throw e;
        }
    }

    public void setPosition(Position position, int zoom) throws a_2 {
        try {
            if (position == null) {
                updatePosition(null);
            } else {
                updatePosition(c.a(position, zoom));
            }
        } catch (a_2 e) {
            this.position = null;
            throw e;
        }
    }
}
