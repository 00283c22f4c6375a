/*
 * Copies one indoor positioning result out of a ResultEntity into an object that cannot change.
 * The constructor reads each value once, and the object exposes it only through getters.
 */
package com.jalbemex.common.model;

import com.jalbemex.location.entity.ResultEntity;

/**
 * 室内定位结果：error 0为定位成功；坐标单位为毫米（float，调用方除以1000得米）。
 *
 */
public class RMLocation {

    private final int error;
    private final String buildID;
    private final int floorID;
    private final float coordX;
    private final float coordY;

    /**
     * Reads the public fields of result directly, so a null result throws NullPointerException
     * here and no object is built.
     */
    public RMLocation(ResultEntity result) {
        error = result.error;
        buildID = result.buildID;
        floorID = result.floorID;
        coordX = result.coordX;
        coordY = result.coordY;
    }

    public int getError() {
        return error;
    }

    public String getBuildID() {
        return buildID;
    }

    public int getFloorID() {
        return floorID;
    }

    public float getCoordX() {
        return coordX;
    }

    public float getCoordY() {
        return coordY;
    }
}
