/*
 * Keeps one filter's type, method and a 32-byte mask where each of 256 bits stands for one value:
 * bit value%8 of byte value/8. addMask sets bits one at a time. equals and hashCode both use
 * method, type and all mask bytes, so equal filters hash alike. clone builds a separate copy
 * through the constructor.
 */
package com.mirora.map;

import java.util.Arrays;

/**类功能：记录数据过滤的类型、规则和掩码（32个字节，每一位对应一个值）
 */
public class FeatureFilter {
  /**过滤类型：geo*/
  public static final int FEATUREFILTER_TYPE_GEO = 0;
  /**过滤类型：code*/
  public static final int FEATUREFILTER_TYPE_CODE = 1;
  /**过滤类型：subcode*/
  public static final int FEATUREFILTER_TYPE_SUBCODE = 2;
  
  /**过滤规则：标示过滤规定的位不显示*/
  public static final int FEATUREFILTER_METHOD_EXCEPT = 1;
  /**过滤规则：标示过滤规定的位显示，相反的为不显示*/
  public static final int FEATUREFILTER_METHOD_INCLUDE= 2;

  public static final int FEATUREFILTER_METHOD_INVALID = 0;

  private byte[] mask;
  
  private int method;

  private int type;
  
  /**
   * maskarray must hold at least 32 bytes, and only the first 32 are read; null gives a mask with
   * every bit clear.
   */
  public FeatureFilter(int method, int type, byte[] maskarray) {
    mask = new byte[32];
    
    this.method = method;
    
    this.type = type;
    
    for (int i = 0; i < 32; i++) {
      mask[i] = (maskarray == null) ? (byte) 0 : maskarray[i];
    }
  }
  
  /**
   * 添加一个过滤规则，设置掩码中对应的位
   * @param value
   */
  public void addMask(int value) {
    // For example, value 13 goes to byte 13/8 = 1, bit 13%8 = 5, so mask[1] |= 0x20; values 0 to
    // 255 fit the mask.
    mask[value / 8] |= (1 << (value % 8));
  }
  
  public FeatureFilter clone() {
    // The constructor copies the mask bytes, so the clone does not share this filter's array.
    return new FeatureFilter(method, type, mask);
  }

  public boolean equals(Object o) {
    if (o != null) {
      if (o instanceof FeatureFilter) {
        FeatureFilter that = (FeatureFilter) o;
        if (this.method != that.method) {
          return false;
        } else if (this.type != that.type) {
          return false;
        } else {
          // Both masks are always 32 bytes, because the constructor allocates them, so this loop
          // can index that.mask safely.
          for (int i = mask.length - 1; i >= 0; i--) {
            if (this.mask[i] != that.mask[i]) {
              return false;
            }
          }
          return true;
        }
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  public int hashCode() {
    return 31 * (31 * method + type) + Arrays.hashCode(mask);
  }

  public byte[] getMask() {
    // Returns the internal array itself, so writes through it change this filter's equality and
    // hash.
    return mask;
  }

  public int getMethod() {
    return method;
  }
  
  public int getType() {
    return type;
  }
  
  public String toString() {
    // Only the first four mask bytes, which cover values 0 to 31, appear, joined without
    // separators.
    return method + " " + type + " " + mask[0] + mask[1] + mask[2] + mask[3];
  }
}
