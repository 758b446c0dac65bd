package com.player.util;

import com.player.control.Vector3;

/**
 * Points of the unit sphere for the cells of an equirectangular grid of width columns by height rows:
 * cal_sphere_xyz(row, column) leaves the point in dx, dy, dz; Rotation turns a vector about an axis in place.
 */
public class SphereUtil {
    private int width;
    private int height;
    public float dx;
    public float dy;
    public float dz;

    public SphereUtil(int width, int height) {
        this.width = Math.max(1, width);
        this.height = Math.max(1, height);
    }

    public void setHeight(int height) {
        this.height = Math.max(1, height);
    }

    /** Longitude runs 0..2pi across the columns, latitude pi/2..-pi/2 down the rows. */
    public void cal_sphere_xyz(int row, int column) {
        double lon = 2.0 * Math.PI * column / width;
        double lat = Math.PI / 2.0 - Math.PI * row / height;
        double cosLat = Math.cos(lat);
        dx = (float) (cosLat * Math.sin(lon));
        dy = (float) (cosLat * Math.cos(lon));
        dz = (float) Math.sin(lat);
    }

    /** Rotates [v] by [angle] radians about [axis] (Rodrigues' formula), in place. */
    public void Rotation(Vector3 axis, float angle, Vector3 v) {
        float len = (float) Math.sqrt(axis.x * axis.x + axis.y * axis.y + axis.z * axis.z);
        if (len == 0) {
            return;
        }
        float kx = axis.x / len, ky = axis.y / len, kz = axis.z / len;
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float dot = kx * v.x + ky * v.y + kz * v.z;
        float cx = ky * v.z - kz * v.y;
        float cy = kz * v.x - kx * v.z;
        float cz = kx * v.y - ky * v.x;
        float x = v.x * cos + cx * sin + kx * dot * (1 - cos);
        float y = v.y * cos + cy * sin + ky * dot * (1 - cos);
        float z = v.z * cos + cz * sin + kz * dot * (1 - cos);
        v.x = x;
        v.y = y;
        v.z = z;
    }
}
