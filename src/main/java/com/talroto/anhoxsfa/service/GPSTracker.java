package com.talroto.anhoxsfa.service;

/**
 * Only the type of Config.gpsTracker, which nothing reads or assigns. Location is handled by
 * LocationService.
 */
public class GPSTracker {
}
