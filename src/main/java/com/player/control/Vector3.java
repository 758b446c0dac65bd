/*
 * A three-component float vector. The two-argument methods ignore the instance and build a new
 * vector from their operands; cross, dot, add and subtract call them with this as the first
 * operand. Of the methods, only normalize changes the vector.
 */
package com.player.control;

public class Vector3 {
        public float x = 0;
        public float y = 0;
        public float z = 0;

        public Vector3(){

        }

        public Vector3 crossProduct(Vector3 a, Vector3 b){
            // For example, (1,0,0) and (0,1,0) give (0,0,1).
            return new Vector3(a.y * b.z - b.y * a.z, a.z * b.x - b.z * a.x, a.x * b.y - b.x * a.y);
        }

        public float dotProduct(Vector3 a, Vector3 b){
            return a.x * b.x + a.y * b.y + a.z * b.z;
        }

        public Vector3 sum(Vector3 a, Vector3 b){
            return new Vector3(a.x + b.x, a.y + b.y, a.z + b.z);
        }

        public Vector3 difference(Vector3 a, Vector3 b){
            return new Vector3(a.x - b.x, a.y - b.y, a.z - b.z);
        }

        public Vector3 cross(Vector3 b){
            return crossProduct(this, b);
        }

        public float dot(Vector3 b){
            return dotProduct(this, b);
        }

        public Vector3 add(Vector3 b){
            return sum(this, b);
        }

        public Vector3 subtract(Vector3 b){
            return difference(this, b);
        }

        /**
         * Divides each component by the length in place; a zero vector becomes NaN in every
         * component.
         */
        public void normalize() {
            double mag = Math.sqrt( x*x + y*y + z*z );
            x /= mag;
            y /= mag;
            z /= mag;
        }

        public Vector3(float x, float y, float z){
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }
