package com.camera.helper;

/**
 * Stand-in for a vendor camera SDK's helper, which no registry serves. The camera activity only
 * declares a field of this type and calls none of its members.
 */
public class CameraHelper {
}
