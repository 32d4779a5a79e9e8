/*
 * Holds one building footprint as outline points split into pieces and turns it into extrusion
 * geometry for shared vertex and index buffers. addToVertexBuffer writes two vertices per point,
 * so point i owns vertices 2i and 2i+1 after the outline's first vertex. getSegmentNum and
 * saveIndexesInfo walk pieces and segments identically, so its counts match what is written.
 * compareTo sorts tallest first.
 */
package com.mirora.atlas;

import com.decarta.android.e.d;
import com.mirora.TigerMapSDK;
import com.mirora.support.XYIntegerWithTag;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class BuildingOutline implements Comparable<BuildingOutline>{
    
    public static final int MAX_BUILDING_HEIGHT = 2048;    
    public static final float BUILDING_FADING_DURATION = 300.0f;
    
    public XYIntegerWithTag[] outlinePoints;
    
    /**
     * the index in outlinePoints that marks the begin of a piece
     */
    public int[] piecesIdx;
    
    public int pointNum;
    
    public int height;
    
    public BuildingOutline(XYIntegerWithTag[] outline, int[] piecesIdx, int floorNum) {
        this.outlinePoints = outline;
        this.pointNum = outline.length;
        
        this.piecesIdx = piecesIdx;
        
        // Nine units per floor (x<<3 plus x): 10 floors give 90; 228 floors give 2052, which is
        // logged and capped to 2048.
        this.height = (floorNum << 3) +  floorNum;
        if (this.height > MAX_BUILDING_HEIGHT) {
            d.b("heigth","height: " + this.height);
            this.height = MAX_BUILDING_HEIGHT;
        }
    }
    
    /**
     * Appends six floats per point: a raised copy at z = -height, then one at z = 0, the even/odd
     * pairing the index methods use; isClose3D() flattens both to z = 0 with the same layout.
     */
    public void addToVertexBuffer(FloatBuffer verticesBuffer) {
        if (TigerMapSDK.isClose3D()) {
            for (int i = 0; i < outlinePoints.length; i++) {
                verticesBuffer.put(outlinePoints[i].x);
                verticesBuffer.put(outlinePoints[i].y);
                verticesBuffer.put(0.0f);

                verticesBuffer.put(outlinePoints[i].x);
                verticesBuffer.put(outlinePoints[i].y);
                verticesBuffer.put(0.0f);
            }
        } else {
            for (int i = 0; i < outlinePoints.length; i++) {
                verticesBuffer.put(outlinePoints[i].x);
                verticesBuffer.put(outlinePoints[i].y);
                verticesBuffer.put(-height);

                verticesBuffer.put(outlinePoints[i].x);
                verticesBuffer.put(outlinePoints[i].y);
                verticesBuffer.put(0.0f);
            }
        }
    }

    /**
     * Reverses natural order so sorting puts the tallest building first; equal heights compare as
     * 0.
     */
    public int compareTo(BuildingOutline obj) {
    	int val = 0;
        if (this.height > obj.height) {
            val = -1;
        } else if (this.height < obj.height) {
            val = 1;
        } else {
            val = 0;
        }
        return val;
    }
    
    public int getPointNum() {
        return this.pointNum;
    }

    public static class SegmentNumStruct {
        public int topFaceNum = 0;
        public int sideFaceNum = 0;
        public int frontFaceNum = 0;
        public int topLineNum = 0;
    }
    
    
    public SegmentNumStruct getSegmentNum() {
        SegmentNumStruct segmentNum = new SegmentNumStruct();
        // Piece i spans piecesIdx[i-1] (0 for the first) to piecesIdx[i] or the array end:
        // piecesIdx {4} with 7 points gives 0..3 and 4..6.
        for (int i = 0, begin = 0; i < (this.piecesIdx.length + 1); i++) {
            if (i > 0) {
                begin = this.piecesIdx[i - 1];
            }
            int end = (i == this.piecesIdx.length) ? 
                    outlinePoints.length : this.piecesIdx[i];
            // The last point of a piece has no successor in it, so those pieces give 3 + 2 = 5 top
            // faces.
            end--;
            for (int j = begin; j < end; j++) {
                ++segmentNum.topFaceNum;
                // A segment from a tile-cut point still counts a top face but no roof line or
                // wall.
                if ((outlinePoints[j].tag & XYIntegerWithTag.POINT_TYPE_TILE_CUTTED) > 0) {
                    continue;
                }
                ++segmentNum.topLineNum;
                int dy = Math.abs(outlinePoints[j].y - outlinePoints[j + 1].y);
                int dx = Math.abs(outlinePoints[j].x - outlinePoints[j + 1].x);
                // Steeper-in-y edges count as side walls, others (including equal dx and dy) as
                // front walls.
                if (dy > dx) {
                    ++segmentNum.sideFaceNum;
                } else {
                    ++segmentNum.frontFaceNum;
                }
            }
        }
        return segmentNum;
    }
    
    
    /**
     * vertexIndexBase is this outline's first vertex in the shared buffer; the short casts wrap
     * any index above 32767.
     */
    public void saveIndexesInfo(ShortBuffer topFaceIndexes, ShortBuffer frontFaceIndexes,
            ShortBuffer sideFaceIndexes, ShortBuffer topLineIndexes, int vertexIndexBase) {
        for (int i = 0, begin = 0; i < (this.piecesIdx.length + 1); i++) {
            if (i > 0) {
                begin = this.piecesIdx[i - 1];
            }
            int end = (i == this.piecesIdx.length) ? 
                    outlinePoints.length : this.piecesIdx[i];
            end--;
            // every top face triangle of a piece shares the piece's first vertex
            int baseIdx1 = vertexIndexBase + (begin << 1);
            // baseIdx2 tracks the raised vertex of point j+1, starting at 2(begin+1) and advancing
            // by 2 with j.
            for (int j = begin, baseIdx2 = vertexIndexBase + ((begin + 1) << 1); j < end; baseIdx2 += 2, j++) {
                topFaceIndexes.put((short)baseIdx1);
                topFaceIndexes.put((short)(baseIdx2));
                topFaceIndexes.put((short)(vertexIndexBase + (j << 1)));
                
                // Raised vertex of point j; +1 is its ground copy, +2 and +3 those of point j+1.
                int baseIdx3 = vertexIndexBase + (j << 1);

                if ((outlinePoints[j].tag & XYIntegerWithTag.POINT_TYPE_TILE_CUTTED) > 0) {
                    continue;
                }
                topLineIndexes.put((short)baseIdx2);
                topLineIndexes.put((short)baseIdx3);
                
                int dy = Math.abs(outlinePoints[j].y - outlinePoints[j + 1].y);
                int dx = Math.abs(outlinePoints[j].x - outlinePoints[j + 1].x);
                if (dy > dx) {
                    // Each wall quad is written as two triangles; with vertexIndexBase 100 and j =
                    // 3 they are 106,108,107 and 107,108,109.
                    sideFaceIndexes.put((short)baseIdx3);
                    sideFaceIndexes.put((short)(baseIdx3 + 2));
                    sideFaceIndexes.put((short)(baseIdx3 + 1));
                     
                    
                    sideFaceIndexes.put((short)(baseIdx3 + 1));
                    sideFaceIndexes.put((short)(baseIdx3 + 2));
                    sideFaceIndexes.put((short)(baseIdx3 + 3));
                } else {
                    frontFaceIndexes.put((short)baseIdx3);
                    frontFaceIndexes.put((short)(baseIdx3 + 2));
                    frontFaceIndexes.put((short)(baseIdx3 + 1));
                    
                    frontFaceIndexes.put((short)(baseIdx3 + 1));
                    frontFaceIndexes.put((short)(baseIdx3 + 2));
                    frontFaceIndexes.put((short)(baseIdx3 + 3));
                }
            }
        }
        
    }
}
